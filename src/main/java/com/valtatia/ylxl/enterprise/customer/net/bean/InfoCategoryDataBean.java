package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * Fields are public and unannotated, so any JSON mapping depends on exactly these names: remarks,
 * position, code, brief, name, id.
 */
public class InfoCategoryDataBean {
    /**
     * "remarks": "",                 备注
     "position": 1,                 排序
     "code": "article",             类型编码 article文章/paper论文/audio音频/movie视频/music音乐/course课程（课程有另外一套接口）
     "brief": "这个是文章",          类型描述
     "name": "wenz",
     "id": 1,                    类目id
     */

    public  String remarks;
    public  int position;
    public  String code; // "article",             类型编码 article文章/paper论文/audio音频/movie视频/music音乐/course课程（课程有另外一套接口）
    public String brief;// 类型描述
    public String name;// 名称
    public int id;// 类目id


}
