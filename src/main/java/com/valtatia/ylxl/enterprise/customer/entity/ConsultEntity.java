/*
 * Describes one consultant and moves it through three channels. Gson reads it from JSON by the
 * @SerializedName keys. xUtils stores it in the ConsultEntity table, keyed by the id it is given.
 * Android passes it between components as a Parcelable. The Parcel constructor and writeToParcel
 * must visit the same fields in the same order, and CREATOR hands each incoming Parcel to that
 * constructor. getId chooses between id and consultId, so the id a caller sees is not always the
 * stored key.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ConsultEntity")
public class ConsultEntity extends BaseEntity implements Parcelable {


    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    @NoAutoIncrement
    @Id
    private int id;

    @SerializedName("logo")
    @Column(column = "logo")
    private String logo;

    @SerializedName("degree")
    @Column(column = "degree")
    private String degree;

    @SerializedName("degreeString")
    @Column(column = "degreeString")
    private String degreeString;

    @SerializedName("sex")
    @Column(column = "sex")
    private int sex;

    @SerializedName("age")
    @Column(column = "age")
    private int age;

    @SerializedName("company")
    @Column(column = "company")
    private String company;

    @SerializedName("realName")
    @Column(column = "realName")
    private String realName;

    @SerializedName("brief")
    @Column(column = "brief")
    private String brief;

    @SerializedName("mobile")
    @Column(column = "mobile")
    private String mobile;

    /**
     * Starts at -1 so getId falls back to id until a positive consultId arrives; Gson builds the
     * object through the no-argument constructor, so JSON without this key leaves -1 in place.
     */
    @SerializedName("consultId")
    @Column(column = "consultId")
    private int consultId = -1;

    @SerializedName("huanxin")
    @Column(column = "huanxin")
    private String huanxin;

    @SerializedName("descript")
    @Column(column = "descript")
    private String descript;

    @SerializedName("area")
    @Column(column = "area")
    private String area;

    @SerializedName("title")
    @Column(column = "title")
    private String title;

    @SerializedName("types")
    @Column(column = "types")
    private String types;

    @SerializedName("type")
    @Column(column = "type")
    private int type;


    @SerializedName("address")
    @Column(column = "address")
    private String address;


    @SerializedName("longitude")
    @Column(column = "longitude")
    private String longitude;

    @SerializedName("latitude")
    @Column(column = "latitude")
    private String latitude;

    @SerializedName("ltype")
    @Column(column = "ltype")
    private int ltype = 0;

    @SerializedName("workStatus")
    @Column(column = "workStatus")
    private int workStatus;

    @Column(column = "starLevel")
    @SerializedName("starLevel")
    private int starLevel;

    public ConsultEntity() {
    }

    /**
     * 构造方法
     *
     * @param source 待拷贝对象
     */
    public ConsultEntity(Parcel source) {
        // 对象成员傅值
        id = source.readInt();
        // Reads must follow writeToParcel exactly: int id, string logo, int sex, then degree and
        // degreeString, and so on. A Parcel stores values without names, so moving a read or write
        // on only one side shifts every later value into the wrong field.
        logo = source.readString();
        sex = source.readInt();

        degree = source.readString();
        degreeString = source.readString();

        age = source.readInt();
        company = source.readString();
        realName = source.readString();
        brief = source.readString();
        mobile = source.readString();
        // consultId crosses the Parcel as well, so getId gives the same answer on the receiving
        // side.
        consultId = source.readInt();
        huanxin = source.readString();
        descript = source.readString();
        area = source.readString();
        title = source.readString();

        types = source.readString();
        type = source.readInt();

        address = source.readString();
        longitude = source.readString();
        latitude = source.readString();
        ltype = source.readInt();
        workStatus = source.readInt();
        starLevel = source.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because none of the written values is a file descriptor.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getBrief() {
        return brief;
    }

    public String getCompany() {
        return company;
    }

    public String getDegree() {
        return degree;
    }

    public String getDegreeString() {
        return degreeString;
    }

    public String getDescript() {
        return descript;
    }

    public String getHuanxin() {
        return huanxin;
    }

    public int getId() {
        // A positive consultId wins over id. Example: id 12 with consultId -1 or 0 gives 12; id 12
        // with consultId 7 gives 7.
        if (consultId > 0) {
            return consultId;
        }
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLogo() {
        return logo;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getLtype() {
        return ltype;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypes() {
        return types;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeString(String degreeString) {
        this.degreeString = degreeString;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setHuanxin(String huanxin) {
        this.huanxin = huanxin;
    }

    /**
     * Writes only id; if consultId is positive, getId keeps returning consultId after this call,
     * and this class has no setter for consultId.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypes(String types) {
        this.types = types;
    }


    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; writeString accepts null, so unset strings come
        // back as null on the other side.
        dest.writeInt(id);
        dest.writeString(logo);
        dest.writeInt(sex);

        dest.writeString(degree);
        dest.writeString(degreeString);

        dest.writeInt(age);
        dest.writeString(company);
        dest.writeString(realName);
        dest.writeString(brief);
        dest.writeString(mobile);
        dest.writeInt(consultId);
        dest.writeString(huanxin);
        dest.writeString(descript);
        dest.writeString(area);
        dest.writeString(title);

        dest.writeString(types);
        dest.writeInt(type);

        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeInt(ltype);
        dest.writeInt(workStatus);
        dest.writeInt(starLevel);

    }

    public static class Type {
        // 0-咨询师 1-医生 2-精神科专家， 3-临时专家
        public static final int CONSULT = 0;
        public static final int DOCTOR = 1;
        public static final int SPECIQLIST = 2;
        public static final int C_SPECIQLIST = 3;

        /**
         * Private so Type is never instantiated and serves only as a namespace for its int
         * constants.
         */
        private Type() {

        }
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the requested size whose slots are all null.
     */
    public static final Creator<ConsultEntity> CREATOR = new Creator<ConsultEntity>() {

        @Override
        public ConsultEntity createFromParcel(Parcel source) {
            return new ConsultEntity(source);
        }

        @Override
        public ConsultEntity[] newArray(int size) {
            return new ConsultEntity[size];
        }
    };

}
