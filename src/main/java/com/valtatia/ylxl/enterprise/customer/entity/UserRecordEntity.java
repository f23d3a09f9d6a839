/*
 * Serves two roles in one class. It is a server response envelope (data, status, type, msg)
 * wrapping the login payload in UserRecordEntityData, and it is also the user's health record
 * (userId, birthDate, gender, secrecy). The record is not stored on its own: getRecord builds it
 * from the logged-in user's userInfo in AppPreferences, and setRecord writes it back and saves. A
 * read-edit-write cycle therefore goes getRecord, then the setters, then setRecord. The birth date
 * is a string here but a long in userInfo, and DateUtils2 converts it in each direction.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Table;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

/**
 * The xUtils Table annotation names the database table for this class UserRecordEntity.
 */
@Table(name = "UserRecordEntity")
public class UserRecordEntity {
	private UserRecordEntityData data;// 成功时返回的数据
	private boolean status;// 接口是否调用成功
	private int type;
	private String msg;// 提示信息
	// The health record (MyRecordActivity, ModifyRecordActivity): kept with the logged-in user's
	// userInfo, see getRecord and setRecord.
	private int userId;
	private String birthDate;// 生日，yyyy-MM-dd
	/**
	 * Until set, gender stays -1. getRecord overwrites it with the stored sex, and setRecord
	 * writes whatever value it holds into userInfo.sex.
	 */
	private int gender = -1;// 性别，-1为未填写
	private int secrecy;// 保密，1开启

	public UserRecordEntity() {

	}

	public UserRecordEntity(UserRecordEntityData data, boolean status,
			int type, String msg) {
		super();
		this.data = data;
		this.status = status;
		this.type = type;
		this.msg = msg;
	}

	/**
	 * The logged-in user's record, built from AppPreferences' userInfo (birthDate, sex, secrecy).
	 * Null while the birth date or the sex is unset (null or -10001): no record exists yet.
	 */
	public static UserRecordEntity getRecord() {
		// A missing login user and a missing userInfo both end as a null info, so the single check
		// below returns null for either.
		LoginBean user = AppPreferences.getInstance().getLoginUser();
		LoginBean.UserInfoBean info = user == null ? null : user.userInfo;
		// The null checks come before each -10001 comparison because comparing with a primitive
		// literal unboxes the value, and a null would throw NullPointerException there. For
		// example, a null sex returns at the null test, and a sex of -10001 returns at the
		// sentinel test.
		if (info == null || info.birthDate == null || info.birthDate == -10001L
				|| info.sex == null || info.sex == -10001) {
			return null;
		}
		UserRecordEntity record = new UserRecordEntity();
		// userId comes from AppPreferences' own user id, not from userInfo.
		record.userId = AppPreferences.getInstance().getUserId();
		record.birthDate = DateUtils2.formatDate(info.birthDate);
		record.gender = info.sex;
		// A missing secrecy flag defaults to 0, meaning not switched on.
		record.secrecy = info.secrecy == null ? 0 : info.secrecy;
		return record;
	}

	/**
	 * Writes the record's birth date, sex and secrecy into the logged-in user's userInfo and saves
	 * the user.
	 */
	public static void setRecord(UserRecordEntity record) {
		// Precondition: a login user with a non-null userInfo must exist and record must be
		// non-null. Unlike getRecord, nothing is guarded here, so any of these being null throws
		// NullPointerException.
		AppPreferences prefs = AppPreferences.getInstance();
		LoginBean.UserInfoBean info = prefs.getLoginUser().userInfo;
		// The birthDate string is turned back into a long by DateUtils2, the counterpart of the
		// formatDate call in getRecord.
		info.birthDate = DateUtils2.parseDateToMillis(record.birthDate);
		// getRecord treats only null and -10001 as unset, so writing gender's default of -1 here
		// leaves a record that getRecord returns with gender -1.
		info.sex = record.gender;
		info.secrecy = record.secrecy;
		// The edits above go straight into the object getLoginUser returned, so they must all
		// finish before saveLoginUser runs.
		prefs.saveLoginUser();
	}

	/**
	 * The current server keys the health file by the user id.
	 */
	public int getFileId() {
		return userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getSecrecy() {
		return secrecy;
	}

	public void setSecrecy(int secrecy) {
		this.secrecy = secrecy;
	}

	public UserRecordEntityData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}

	public boolean isStatus() {
		return status;
	}

	public void setData(UserRecordEntityData data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Holds the login payload carried in data; as a non-static inner class, each instance needs an
	 * enclosing UserRecordEntity. Its 13-argument constructor sets every field except appName and
	 * userInfo, which only their setters fill.
	 */
	public class UserRecordEntityData {
		private int userId;
		private String sessionId;// sessionId
		private String alias;// 真实姓名
		private String enUserName;// 用户名
		private int enterpriseId;// 企业id
		private String enterpriseName;// 企业名称
		private int departmentId;// 部门id
		private String departmentName;// 部门名称
		private int state;// 是否开启服务
		private int status;// 用户状态
		private int isPerfectInfo;// 是否完善个人信息
		private String position;// 职位
		private String huanxin;// 环信账号
		private String appName;// app名称
		private UserInfo userInfo;

		public UserRecordEntityData() {
		}

		/**
		 * The parameters are in alphabetical order of their names, not field order, which matters
		 * for positional calls.
		 */
		public UserRecordEntityData(String alias,
				int departmentId, String departmentName, String enUserName,
				int enterpriseId, String enterpriseName, String huanxin,
				int isPerfectInfo, String position, String sessionId, int state,
				int status, int userId) {
			super();
			this.alias = alias;
			this.departmentId = departmentId;
			this.departmentName = departmentName;
			this.enUserName = enUserName;
			this.enterpriseId = enterpriseId;
			this.enterpriseName = enterpriseName;
			this.huanxin = huanxin;
			this.isPerfectInfo = isPerfectInfo;
			this.position = position;
			this.sessionId = sessionId;
			this.state = state;
			this.status = status;
			this.userId = userId;
		}

		public String getAlias() {
			return alias;
		}

		public String getAppName() {
			return appName;
		}

		public int getDepartmentId() {
			return departmentId;
		}

		public String getDepartmentName() {
			return departmentName;
		}

		public String getEnUserName() {
			return enUserName;
		}

		public int getEnterpriseId() {
			return enterpriseId;
		}

		public String getEnterpriseName() {
			return enterpriseName;
		}

		public String getHuanxin() {
			return huanxin;
		}

		public int getIsPerfectInfo() {
			return isPerfectInfo;
		}

		public String getPosition() {
			return position;
		}

		public String getSessionId() {
			return sessionId;
		}

		public int getState() {
			return state;
		}

		public int getStatus() {
			return status;
		}

		public int getUserId() {
			return userId;
		}

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public void setDepartmentId(int departmentId) {
			this.departmentId = departmentId;
		}

		public void setDepartmentName(String departmentName) {
			this.departmentName = departmentName;
		}

		public void setEnUserName(String enUserName) {
			this.enUserName = enUserName;
		}

		public void setEnterpriseId(int enterpriseId) {
			this.enterpriseId = enterpriseId;
		}

		public void setEnterpriseName(String enterpriseName) {
			this.enterpriseName = enterpriseName;
		}

		public void setHuanxin(String huanxin) {
			this.huanxin = huanxin;
		}

		public void setIsPerfectInfo(int isPerfectInfo) {
			this.isPerfectInfo = isPerfectInfo;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public String toString() {
			// The output is labelled UserRecordEntity and lists the thirteen constructor fields,
			// leaving out appName and userInfo.
			return "UserRecordEntity{" + "alias='" + alias + '\''
					+ ", departmentId=" + departmentId + ", departmentName='"
					+ departmentName + '\'' + ", enUserName='" + enUserName + '\''
					+ ", enterpriseId=" + enterpriseId + ", enterpriseName='"
					+ enterpriseName + '\'' + ", huanxin='" + huanxin + '\''
					+ ", isPerfectInfo=" + isPerfectInfo + ", position='"
					+ position + '\'' + ", sessionId='" + sessionId + '\''
					+ ", state=" + state + ", status=" + status + ", userId="
					+ userId + '}';
		}

		/**
		 * Nested inside UserRecordEntityData, so creating one needs an instance of that class,
		 * which itself needs a UserRecordEntity.
		 */
		public class UserInfo {
			private String name;

			private String logo;

			private int sex; // 性别，-10001为未填写
			private long birthDate; // 生日
			private int secrecy;// 保密
			private String position;// 职位

			public UserInfo() {
				// sex starts at -10001, the value its field comment marks as not filled in, while
				// birthDate and secrecy start at 0.
				sex = -10001;
			}

			public long getBirthDate() {
				return birthDate;
			}

			public String getLogo() {
				return logo;
			}

			public String getName() {
				return name;
			}

			public String getPosition() {
				return position;
			}

			public int getSecrecy() {
				return secrecy;
			}

			public int getSex() {
				return sex;
			}

			public void setBrithDate(long birthDate) {
				this.birthDate = birthDate;
			}

			public void setLogo(String logo) {
				this.logo = logo;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPosition(String position) {
				this.position = position;
			}

			public void setSecrecy(int secrecy) {
				this.secrecy = secrecy;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

		}

	}

}
