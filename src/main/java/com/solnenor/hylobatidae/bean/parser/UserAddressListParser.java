/*
 * Does two separate jobs: parsing an address list into a non-null ArrayList, and building a new
 * UserAddress from form input plus a Location. Building only fills an object in memory and sends
 * nothing.
 */
package com.solnenor.hylobatidae.bean.parser;

import com.solnenor.hylobatidae.bean.entity.Location;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户地址列表，以及由输入内容和定位组成新地址
 */
public class UserAddressListParser extends BaseParser {

    /**
     * @return 地址列表，result 为空或格式错误时为空列表
     */
    public ArrayList<UserAddress> parseList(String json) {
        return parseArrayList(json, new TypeToken<List<UserAddress>>() {
        }.getType());
    }

    /**
     * 组成一个待提交的地址：经纬度和省、市、区取自 location
     *
     * @param alias       地址标签
     * @param phone       联系人电话
     * @param contact     联系人姓名
     * @param remark      备注
     * @param address     详细地址
     * @param serviceUuid 所属服务网点
     * @param location    地址所在位置
     */
    public UserAddress createAddress(String alias, String phone, String contact, String remark,
                                     String address, String serviceUuid, Location location) {
        // Fills the text fields from the parameters and the place fields from location. location
        // must not be null, since it is read directly.
        UserAddress ua = new UserAddress();
        ua.setUaAlias(alias);
        ua.setUaPhone(phone);
        ua.setUaContact(contact);
        ua.setUaRemark(remark);
        ua.setUaAddress(address);
        ua.setUaServiceUuid(serviceUuid);
        // Copies longitude, latitude, province, city and district. The detailed address comes from
        // the parameter, not from location's street or address fields.
        ua.setUaLongitude(location.getLongitude());
        ua.setUaLatitude(location.getLatitude());
        ua.setUaProvince(location.getProvince());
        ua.setUaCity(location.getCity());
        ua.setUaDistrict(location.getDistrict());
        return ua;
    }
}
