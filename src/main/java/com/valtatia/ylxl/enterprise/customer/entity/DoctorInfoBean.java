package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * The doctor record under the name the current screens use; the fields are DoctorInfoEntity's.
 */
public class DoctorInfoBean extends DoctorInfoEntity {

    public static boolean isEmpty(DoctorInfoBean doctor) {
        return doctor == null || doctor.getId() <= 0;
    }

    public DoctorSimpleInfoForChat convert() {
        DoctorSimpleInfoForChat info = new DoctorSimpleInfoForChat();
        info.consultId = getId();
        info.logo = getLogo();
        info.name = getRealName();
        return info;
    }
}
