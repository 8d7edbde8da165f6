/*
 * Holds one user account, mutable through a getter and a setter per field. It is Serializable
 * without a serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes that value and breaks reading back earlier Java-serialized Customer
 * objects.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;

/**
 * A user account of the app as the server returns it and the app caches it (avatar as base64).
 */
public class Customer implements Serializable {
    /**
     * An int reads 0 until set, so an id of 0 cannot be told apart from an unset one.
     */
    private int id;
    private String username;
    private String password;
    private String nickname;
    private String sex;
    private String mobile;
    private String email;
    private String qq;
    private String weibo;
    private String weixin;
    private String avatar;
    /**
     * roleInfo is likewise a primitive int that defaults to 0.
     */
    private int roleInfo;
    /**
     * Stored and returned as given; nothing here reads or parses it.
     */
    private String originData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(int roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }
}
