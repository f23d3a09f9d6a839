/*
 * Keeps one question's conversation in memory. The constructor loads the newest stored page,
 * closes whatever session the converter held and takes that slot; loadHistory then puts older
 * pages in front of the list on a background task. Message and question changes are written
 * through UserDatabase, and every question save made through notifyQuestionChanged posts
 * onQuestionChanged to each registered listener on the main handler. close() empties the list and
 * drops the question, so afterwards size() reads 0 and loadHistory does nothing.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.MessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.TurnConsultInfo;

import glong.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示一个消息的会话，用来管理消息的发送、接受、showtype的操作。注意，消息的存储不是这个类负责的
 */
public class ChatSession {

    /**
     * Set once by the constructor and nulled by close(); instance methods that read it assume the
     * session is still open.
     */
    private QuestionEntity question;
    /**
     * Cleared when a page comes back with fewer than 20 messages, which stops loadHistory from
     * starting further loads.
     */
    private boolean hasMore = true;
    /**
     * Element 0 is treated as the oldest loaded message: loadHistory uses its time as the bound
     * for the next page, and each older page is placed in front of it.
     */
    private List<MessageEntity> messages;
    private UserDatabase messageDao;
    private boolean closed = false;

    /**
     * Holds the converter's single current-session slot, read and written by the constructor and
     * by close().
     */
    private HxMessageConverter chatManager;
    /**
     * Non-null only while a history load runs, so a second loadHistory call during that time is
     * ignored.
     */
    private LoadMessagesTask loadTask = null;

    private ChatSession(QuestionEntity question, UserDatabase dao) {
        messageDao = dao;
        this.question = question;
        // The cast requires the message handler to be an HxMessageConverter; any other type throws
        // ClassCastException here.
        chatManager = (HxMessageConverter) ChatManager.getInstance().getMessageHandler();
        // The session currently in the converter's slot is closed before this one replaces it, so
        // the old one releases its list and question.
        ChatSession _old = chatManager.hasNoMessageListeners();
        if (null != _old) {
            _old.close();
        }
        chatManager.setQuestionSession(this);
        // Loads the newest page of 20, with no upper time bound. A full page sets hasMore. With
        // exactly 20 stored messages, one later load comes back empty.
        // greenDAO answers an empty query with an immutable list; the session adds to its own copy.
        messages = new ArrayList<>(dao.listMessages(question.getQuestionId(), Long.MAX_VALUE, 20));
        hasMore = messages.size() == 20;
    }

    /**
     * 问题发生变化时的回调监听器
     */
    private static final ArrayList<QuestionListener> listeners = new ArrayList<>();

    // 添加问题的回调监听器
    public static void addListener(QuestionListener listener) {
        // Adding, removing and iterating all lock the same list, and a listener that is already
        // registered is not added twice.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    // 删除问题的回调监听器
    public static void removeListener(QuestionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 创建一个会话。并且把question以消息的形式加入到会话中
     *
     * @param question 问题的详细内容
     */
    public static ChatSession createSession(QuestionEntity question) {
        ChatSession session = new ChatSession(question, UserDatabase.getInstance());

        MessageEntity msg = MessageEntity.createSendMessage(1, question);
        msg.setMessageContent(question.jointQuestionBrief());
        msg.setIsQuestion(true);
        // Built from the question ID with the same prefix that updateQuestionWithMessage uses, so
        // both paths give a question's message the same ID.
        msg.setMessageId("examplecorp#" + question.getQuestionId());
        msg.setQuestionId(question.getQuestionId());

        // Types 0, 1, 6, 7 and 8 are shown, stored with status 2 and folded into the question.
        // Types 4, 5, 104 and 105 are shown only. Any other type adds nothing beyond the history
        // already loaded.
        switch (question.getQuestionType()) {
            // 需要立即入库，同时设置状态为成功，表示发送了
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
                msg.setMessageStatus(2);
                session.addMessage(msg);    // 放入内存中
                // Because the message is flagged as a question, saveAndAppend leaves the
                // last-message fields alone but still saves the question and notifies listeners.
                session.saveAndAppend(msg);    // 存入到数据库中
                break;
            case 4:
            case 5:
            case 104:
            case 105:
                // 只加入到内存中让用户看见
                session.addMessage(msg);
                break;
            default:
                break;
        }
        return session;
    }

    // 通过 ID 查找一个 QuestionEntity
    public static QuestionEntity getQuestion(long questionId) {
        return UserDatabase.getInstance().loadQuestion(questionId);
    }

    // 列出所有属于我的问题
    public static List<QuestionEntity> listQuestions(int questionFilter) {
        return UserDatabase.getInstance().listQuestions(questionFilter);
    }

    // 打开一个question的会话
    public static ChatSession openSession(long questionId) {
        UserDatabase db = UserDatabase.getInstance();
        QuestionEntity question = db.loadQuestion(questionId);
        if (null != question) {
            // Returns null when no question with that ID is stored; callers must check before use.
            return new ChatSession(question, db);
        }
        return null;
    }

    public String getChatId() {
        return question.getCHxId();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean matchesQuestion(long questionId) {
        // A question ID of 0 never matches, not even a requested ID of 0.
        return this.question.getQuestionId() != 0 && this.question.getQuestionId() == questionId;
    }

    public synchronized int size() {
        // The list is null after close(), so a closed session reports 0.
        return null == messages ? 0 : messages.size();
    }

    @Nullable
    public synchronized MessageEntity getMessage(int position) {
        // Out-of-range positions return null instead of throwing; with 5 messages, position 5 or
        // -1 gives null.
        if (position < size() && position >= 0) {
            return messages.get(position);
        } else {
            return null;
        }
    }

    public static void saveMessage(MessageEntity msg) {
        UserDatabase db = UserDatabase.getInstance();
        // 接收的消息先保存转接咨询信息
        if (1 == msg.getDirection()) {
            // A null obj skips the consult info, but an obj of any other type throws
            // ClassCastException.
            HxMessageConverter.HxMessageInfo mi = (HxMessageConverter.HxMessageInfo) msg.obj;
            if (null != mi) {
                TurnConsultInfo consultInfo = mi.buildTurnConsultInfo();
                if (null != consultInfo) {
                    db.saveTurnConsultInfo(consultInfo);
                }
            }
        }

        // The message itself is saved whether or not consult info was found.
        db.saveMessage(msg);
    }

    public static void deleteMessages(String hxId) {
        UserDatabase.getInstance().deleteMessage(hxId);
    }

    /**
     * 删除一个指定的问题
     *
     * @param questionId 问题 ID
     */
    public static void removeQuestion(Long questionId) {
        UserDatabase.getInstance().deleteQuestion(questionId);
    }

    public synchronized void addMessage(MessageEntity msg) {
        // Only valid before close(), which sets the list to null.
        messages.add(msg);
    }

    public synchronized void saveAndAppend(MessageEntity msg) {
        // Passing this session's question avoids a database lookup, and notify false leaves the
        // unread count unchanged.
        updateQuestionWithMessage(msg, question, false);
        saveMessage(msg);
    }

    public synchronized void saveQuestion() {
        notifyQuestionChanged(question);
    }

    // 关闭一个不在当前会话中的问题（关闭状态 5），未存储的问题忽略
    public static void closeQuestion(QuestionEntity question) {
        if (null != question) {
            question.setCloseStatus(5);
            notifyQuestionChanged(question);
        }
    }

    public static void notifyQuestionChanged(final QuestionEntity question) {
        // The question is stored before listeners are posted. Callbacks run later on the main
        // thread and all receive this same object.
        UserDatabase.getInstance().saveQuestion(question);
        synchronized (listeners) {
            if (!listeners.isEmpty()) {
                for (final QuestionListener listener : listeners) {
                    MyApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQuestionChanged(question);
                        }
                    });
                }
            }
        }
    }

    public static void updateQuestionWithMessage(
            MessageEntity msg, QuestionEntity question, boolean notify) {
        if (null == question) {
            // With no question given, it is looked up by the message's question ID. If none is
            // stored yet, it is built from the message's HxMessageInfo, and a sent question
            // message with status 2 is saved for it. The question itself is saved by
            // notifyQuestionChanged at the end.
            question = UserDatabase.getInstance().loadQuestion(msg.getQuestionId());

            // 初次的时候创建 question
            if (null == question) {
                // 创建本地 question
                question = ((HxMessageConverter.HxMessageInfo) msg.obj).toQuestionEntity();
                // 把问题以消息的形式入库
                MessageEntity questionMessage = new MessageEntity();
                questionMessage.setQuestionId(question.getQuestionId());
                questionMessage.setDirection(0);
                questionMessage.setMessageStatus(2);
                questionMessage.setMessageContent(question.jointQuestionBrief());
                questionMessage.setMessageType(1);
                questionMessage.setMessageId("examplecorp#" + question.getQuestionId());
                questionMessage.setIsQuestion(true);
                questionMessage.setMessageTime(question.getCreateTime());
                questionMessage.setSource(2);
                saveMessage(questionMessage);
            }
        }

        int questionType = question.getQuestionType();
        // Only received messages change the chat ID, the counters and the begin time.
        if (msg.getDirection() == 1) {
            HxMessageConverter.HxMessageInfo hmi = (HxMessageConverter.HxMessageInfo) msg.obj;
            switch (questionType) {
                case 0:
                case 1:
                case 6:
                case 7:
                case 8: {
                    // Only the first received message with an empty chat ID fills in the chat ID
                    // and consult ID; later messages leave them unchanged.
                    if (TextUtils.isEmpty(question.getCHxId())) {
                        question.setCHxId(hmi.fromHxId);
                        question.setConsultId(hmi.consultId);
                    }
                }
                break;
            }

            // A greeting is counted in the ignored count and also in the receive count on the next
            // line.
            if (hmi.isSayHi == 1) {
                question.setIgnoreReceiveCount(ViewUtils.unboxInt(question.getIgnoreReceiveCount()) + 1);
            }
            question.setReceiveCount(ViewUtils.unboxInt(question.getReceiveCount()) + 1);
            // 提醒维系一个未读的数量
            if (notify) {
                // Set only when notify is true; saveAndAppend passes false, so appending through a
                // session does not raise it.
                question.setUnreadCount(ViewUtils.unboxInt(question.getUnreadCount()) + 1);
            }

            // 第一次会话
            if (0 == ViewUtils.unboxLong(question.getBeginTime())) {
                question.setBeginTime(hmi.beginTime);
            }
        }

        // 问题消息和已关闭的消息不刷新最后一条消息
        boolean isQuestion = msg.getIsQuestion();
        if (!isQuestion && msg.getCloseType() == 0) {
            question.setLastMessageContent(HxMessageConverter.describeEntity(msg));
            question.setLastMessageTime(msg.getMessageTime());
        }
        // Runs even when the last-message fields were skipped, so the counter changes are still
        // saved and broadcast.
        notifyQuestionChanged(question);
    }

    public synchronized void updateMessage(MessageEntity msg) {
        // The in-list entry is swapped first, then the new object is saved.
        replaceMessageInList(msg);
        saveMessage(msg);
    }

    private void replaceMessageInList(MessageEntity msg) {
        // 非法或者过时的消息不替换
        if (msg.getCloseType() == 0
                && null != messages
                && matchesQuestion(msg.getQuestionId())) {
            // indexOf locates the entry through MessageEntity.equals. When the stored entry is the
            // very same object, nothing needs to be copied.
            int position = messages.indexOf(msg);
            if (position > -1) {
                MessageEntity old_msg = messages.get(position);// 原来的信息进行设置后替换
                // 赋值一些必备的属性
                if (old_msg == msg) {
                    return;// 避免赋值无用
                }
                // The replacement takes the listened and is-question flags of the entry it
                // replaces, so those values survive the swap.
                msg.setIsListened(old_msg.getIsListened());
                msg.setIsQuestion(old_msg.getIsQuestion());
                messages.set(position, msg);
            }
        }
    }

    public static void updateProgress(MessageEntity msg, String messageId, int progress) {
        // Below 0 marks status 3 and saves; 100 or more marks status 2 and saves. Anything in
        // between only sets progress in memory: a progress of 50 is not saved.
        if (progress < 0) { // 错误的上传
            msg.setMessageStatus(3);
            saveMessage(msg);
        } else if (progress >= 100) { // 已经上传完成
            msg.setMessageStatus(2);
            saveMessage(msg);
        } else {
            msg.setProgress(progress);
        }
    }

    public synchronized void updateMessageProgress(MessageEntity msg, String messageId, int progress) {
        // The list entry is replaced first, so the object shown in the list is the one whose
        // status or progress changes.
        replaceMessageInList(msg);
        updateProgress(msg, messageId, progress);
    }

    /**
     * Searches memory by local ID or hx ID, then the database. An empty or closed session returns
     * null without querying. Each listed message needs a non-null message ID, and hxMessageId must
     * be non-null.
     */
    public synchronized MessageEntity findMessage(String hxMessageId, String messageId) {
        MessageEntity result = null;
        if (size() != 0) {
            for (MessageEntity msg : messages) {
                if (msg.getMessageId().equals(messageId) || hxMessageId.equals(
                        msg.getHxMsgId())) {
                    result = msg;
                    break;
                }
            }
            if (null == result) {
                result = queryMessage(hxMessageId, messageId);
            }
        }
        return result;
    }

    public static MessageEntity queryMessage(String hxMessageId, String messageId) {
        return UserDatabase.getInstance().loadMessage(hxMessageId, messageId);
    }

    public void markRead() {
        // The zeroed count is saved and broadcast through notifyQuestionChanged.
        question.setUnreadCount(0);
        notifyQuestionChanged(question);
    }

    public static boolean hasUnread() {
        // Sums the unread counts over listQuestions(0); for example, counts 0, 2 and 1 give 3, so
        // the result is true.
        List<QuestionEntity> questions = listQuestions(0);
        int unreadCount = 0;
        if (null != questions) {
            for (int i = 0; i < questions.size(); ++i) {
                unreadCount += ViewUtils.unboxInt(questions.get(i).getUnreadCount());
            }
        }
        return unreadCount != 0;
    }

    public QuestionEntity getQuestionEntity() {
        return question;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() {
        // A second call does nothing. The converter slot is cleared only if it still points here,
        // so closing an old session never unregisters a newer one.
        if (!closed) {
            closed = true;
            if (this == chatManager.hasNoMessageListeners()) {
                chatManager.setQuestionSession(null);
            }
            if (null != messages) {
                messages.clear();
            }
            messages = null;
            chatManager = null;
            question = null;
        }
    }

    /**
     * 加载历史消息
     *
     * @param listener 回调监听器
     */
    public void loadHistory(CountListener listener) {
        // Starts only when no load is running, more pages may exist, the session is open and at
        // least one message is loaded. That message's time bounds the query.
        if (null == loadTask && hasMore && null != question && size() != 0) {
            loadTask = new LoadMessagesTask(listener);
            loadTask.execute(question.getQuestionId(), messages.get(0).getMessageTime());
        }
    }

    public interface QuestionListener {
        void onQuestionChanged(QuestionEntity newQuestion);
    }

    public interface CountListener {
        void onCountChanged(int count);
    }

    /**
     * Fetches a page off the main thread and merges it on the main thread in onPostExecute.
     */
    private class LoadMessagesTask extends AsyncTask<Long, Void, List<MessageEntity>> {
        private CountListener countListener;
        private boolean moreAvailable = true;
        private int loadedCount;

        LoadMessagesTask(CountListener countListener) {
            this.countListener = countListener;
        }

        @Override
        protected List<MessageEntity> doInBackground(Long... params) {
            final long questionId = params[0];
            final long startTime = params[1];
            List<MessageEntity> news = messageDao.listMessages(
                    questionId, startTime, 20);
            loadedCount = news.size();
            // A full page of 20 means another load may find more. A short page ends paging.
            moreAvailable = loadedCount >= 20;
            return news;
        }

        @Override
        protected void onPostExecute(List<MessageEntity> news) {
            // Cleared before the closed check, so a load that finishes after close() does not
            // leave the session blocked.
            loadTask = null;
            int count;
            synchronized (ChatSession.this) {
                // Returns without calling the listener when the session was closed while loading.
                if (null == messages) {
                    return;
                }
                hasMore = moreAvailable;
                List<MessageEntity> oldMessages = messages;
                // Older messages go first. For example, 20 loaded plus 35 held gives 55 entries,
                // and count is 20.
                List<MessageEntity> totalMsgs = new ArrayList<>(loadedCount + oldMessages.size());
                totalMsgs.addAll(news);
                totalMsgs.addAll(oldMessages);
                messages = totalMsgs;
                count = messages.size() - oldMessages.size();
                // The old list is emptied only after the new one is in place.
                oldMessages.clear();
            }

            if (null != countListener) {
                countListener.onCountChanged(count);
            }
        }
    }
}
