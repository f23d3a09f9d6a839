/*
 * Converts one Hyphenate chat message into flat public fields, then copies those fields into this
 * app's MessageEntity and QuestionEntity. The constructor first reads the SDK status, type and
 * body, then the string attributes source and questionType, then the question and consultInfo JSON
 * attributes. Each attribute group sits in its own try, so an absent attribute leaves its fields
 * at 0 or null. questionType must be read before the question block, because it decides whether
 * orderId and the report fields are parsed. getNewMessage and getNewQuestion only read the fields,
 * so they can be called in any order after construction.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.util.Log;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

/**
 * 把环信的消息映射成我们的消息
 * 
 *
 */
public class ZYbody {
	/**
	 * Set only when source is 1, to the sender's id; otherwise it stays null and reaches
	 * QuestionEntity as null.
	 */
	public String cHxId;
	public String messageId;
	public long messaetime;
	public int messageType;
	public int direction;
	public int messageStatus;
	public String messageContent;
	public String picLocalPath;
	public String picServerPath;
	public String smallServerPath;
	public String voiceLocalPath;
	public int voiceLength;
	/**
	 * Parsed from the consultId string inside the consultInfo JSON attribute; it stays 0 when that
	 * attribute is absent and is copied only into QuestionEntity, not MessageEntity.
	 */
	public int consultId;
	// 问题id
	public long questionId;
	
	// 提问人年龄
	public int age;

	// 提问人性别 1男 0女
	public int sex;

	// 症状id
	public int symptomType;

	// 创建时间
	public long createTime;

	// 咨询问题摘要
	public String brief;

	// 问题关联的订单 如果不是管家问题,则为0
	public long orderId;

	// 总结报告的远程路径
	public String reportUrl;
	
	// 总结报告的文件名称
	public String reportName;

	// 问题类型
	public int questionType;
	
	// 该消息的来源,1为患者
	public int source;

	public static final String TAG = "HXMessageAdapter";

	public ZYbody(EMMessage message) {
		// 消息id
		messageId = message.getMsgId();

		// 发送方向 1接收，0发出
		direction = message.direct() == EMMessage.Direct.RECEIVE ? 1 : 0;

		// 消息发送状态 0--CREATE 1--INPROGRESS 2--SUCCESS 3--FAIL；
		switch (message.status()) {

		case CREATE:
			messageStatus = 0;
			break;
		case INPROGRESS:
			messageStatus = 1;
			break;
		case SUCCESS:
			messageStatus = 2;
			break;
		case FAIL:
			messageStatus = 3;
			break;
		}

		// 发送时间
		messaetime = message.getMsgTime();
		// 消息类型 1文本，2图片，5语音
		switch (message.getType()) {
		// Types other than text, image and voice match no case, leaving messageType at 0 and every
		// content and path field null, so getMessageText later returns null for them.
		case TXT:
			messageType = 1;
			messageContent = ((EMTextMessageBody) message.getBody())
					.getMessage();
			break;
		case IMAGE:
			messageType = 2; // 图片
			EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
			this.picLocalPath = imageBody.getLocalUrl();
			this.picServerPath = imageBody.getRemoteUrl();
			this.smallServerPath = imageBody.getThumbnailUrl();
			break;
		case VOICE:
			messageType = 5;
			EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
			this.voiceLocalPath = voiceBody.getLocalUrl();
			this.voiceLength = voiceBody.getLength();
			break;
		}
		// 该消息的来源
		try {
			// The attribute arrives as a string, for example "1", which Integer.valueOf turns into
			// 1; only HyphenateException is caught, so an absent attribute is logged and source
			// stays 0.
			source = Integer.valueOf(message.getStringAttribute("source"));
			if(source == 1){
				//如果消息就是从患者那边发来的,则保存聊天对方的ID
				cHxId = message.getFrom();
			}
		} catch (HyphenateException e) {
			Log.d(TAG, "没有source");
		}
		
		// 问题类型
		try {
			questionType = Integer.valueOf(message
					.getStringAttribute("questionType"));
		} catch (HyphenateException e) {
			Log.d(TAG, "没有questionType");
		}

		// 获取问题内容
		try {
			// Fields assigned before a failing key keep their values: if age is missing,
			// questionId is already set, but sex, symptomType, createTime and brief stay at their
			// defaults.
			JSONObject question = message
					.getJSONObjectAttribute("question");
			// 问题id
			this.questionId = Long.valueOf(question
					.getString("questionId"));

			// 提问人年龄
			this.age = Integer.valueOf(question.getString("age"));

			// 提问人性别 1男 0女
			this.sex = Integer.valueOf(question.getString("sex"));

			// 症状id
			this.symptomType = Integer.valueOf(question
					.getString("symptomType"));

			// 创建时间
			this.createTime = Long.valueOf(question
					.getString("createTime"));

			// 咨询问题摘要
			this.brief = question.getString("brief");

			// 问题关联的订单 如果不是管家问题,则为0
			if (this.questionType == 5 || this.questionType == 4) {
				// Only questionType 4 or 5 carries an order; for any other type orderId keeps its
				// default 0, and type 7, for example, skips this and reads the report fields
				// instead.
				this.orderId = Long.valueOf(question
						.getString("orderId"));
			}

			// 总结报告的远程路径及文件名称
			if (this.questionType == 7 || this.questionType == 1) {
				this.reportUrl = question.getString("reportUrl");
				this.reportName = question.getString("reportName");
			}
			
		
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		
		//获取咨询师ID
		try {
			JSONObject consultInfo = message.getJSONObjectAttribute("consultInfo");
			this.consultId = Integer.valueOf(consultInfo.getString("consultId"));
		} catch (Exception e) {
			Log.d(TAG, "没有咨询师");
		}
	}

	/**
	 * 通过消息类型获得消息内容
	 */
	public String getMessageText(int messageType,String messageContent){
		// Uses only its parameters: 1 returns the text itself, 2 and 5 return fixed placeholders,
		// and any other value, including the 0 left for unhandled messages, returns null.
		switch (messageType) {
		case 1:
			//文本
			return messageContent;
		case 2:
			//图片
			return "[图片]";
		case 5:
			//语音
			return "[语音]";
		}
		
		return null;
	}
	
	
	/**
	 * 通过环信的实体构造自己的消息对象
	 */
	public MessageEntity getNewMessage() {
		MessageEntity result = new MessageEntity();
		result.setSource(source);
		result.setDirection(direction);
		result.setMessageStatus(messageStatus);
		result.setMessageContent(messageContent);
		// The Hyphenate message id fills both messageId and hxMsgId.
		result.setMessageId(messageId);
		result.setMessageTime(messaetime);
		result.setMessageType(messageType);
		result.setHxMsgId(messageId);
		result.setPicLocalPath(picLocalPath);
		result.setPicRemotePath(picServerPath);
		result.setThumbPicServicePath(smallServerPath);
		result.setVoiceLocalPath(voiceLocalPath);
		result.setVoiceLength(voiceLength);
		result.setQuestionId(questionId);
		return result;
	}

	/**
	 * 通过环信的实体构造自己的问题对象
	 */
	public QuestionEntity getNewQuestion() {
		QuestionEntity result = new QuestionEntity();
		result.setQuestionId(questionId);
		result.setAge(age);
		result.setBrief(brief);
		// closeStatus, unreadCount and receiveCount are fixed at 0 here rather than taken from the
		// message.
		result.setCloseStatus(0);
		result.setConsultId(consultId);
		result.setCreateTime(createTime);
		result.setOrderId(orderId);
		result.setQuestionType(questionType);
		result.setSex(sex);
		result.setSymptomType(symptomType);
		
		// The last-message preview comes from getMessageText, so an image question shows a
		// placeholder rather than a path, and an unhandled type gives null.
		result.setLastMessageContent(getMessageText(messageType, messageContent));
		result.setLastMessageTime(messaetime);
		result.setUnreadCount(0);
		result.setReportUrl(reportUrl);
		result.setReportName(reportName);
		result.setReceiveCount(0);
		result.setcHxId(cHxId);
		return result;
	}
}
