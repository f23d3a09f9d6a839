/*
 * Holds display and payment status flags plus a nested dataEntity of descriptions, count and
 * price, all as public fields.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class DisplayStatusEntity {
	public dataEntity data;
	public String display;// 显示
	public int isChange;
	public int isenpay;// 是否付费状态
	public boolean status;

	public class dataEntity {

		public String CounselorDes;
		public String DoctorDes;
		public int free;
		public String QuestionDes;
		public String VIPDes;

		public int num;

		public double price;
	}

}
