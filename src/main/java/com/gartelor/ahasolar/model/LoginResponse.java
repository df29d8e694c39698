/*
 * Carries the result of a login as mutable fields, each with exactly one getter and one setter
 * that pass values straight through without checks or conversions. Its contents include user
 * identity, a token, numeric on/off settings, media limits, store links, payment settings and the
 * side menu list. Similar settings arrive in different types: most toggles are ints, but
 * is_installer, show_track_application and the two flag_ fields are Strings, so callers must
 * handle both forms. Unset fields read as 0, false or null.
 */
package com.gartelor.ahasolar.model;

import java.util.ArrayList;

/**
 * The fields carry no serialization annotations, so a field-based mapper would use these exact
 * names as keys. Several accessor names differ from their fields: getGuvnlFlag for guvnl_flag,
 * getIsFollowup for is_Followup, and getInstallerRefCodeMsg for installerRefCodeMsgAndroid. This
 * matters to any tool that maps by accessor rather than by field.
 */
public class LoginResponse
{
    /**
     * MyComplains and PAYU_SANDBOX start with upper-case letters, while their setters take
     * lower-case parameters. Renaming the fields would change the key a field-based mapper looks
     * for.
     */
    private int MyComplains;
    private int PAYU_SANDBOX;
    /**
     * The int settings default to 0 when absent, so an unset value and an explicit 0 look the same
     * to callers.
     */
    private int active_status;
    private int allow_default_milestone;
    private int allow_online_payment;
    private String android_url;
    private int can_do_route_management;
    private int cus_id;
    private int display_connected_customers;
    private int display_inspection;
    private String email;
    private int expense_media_limit;
    private int expense_media_size;
    /**
     * These flags are Strings rather than ints, so the caller decides which text counts as set. A
     * null from an unset field has to be handled before calling equals on it.
     */
    private String flag_jreda;
    private String flag_state_jharkhand;
    /**
     * Reached through getGuvnlFlag and setGuvnlFlag, whose names drop the underscore of the field.
     */
    private int guvnl_flag;
    private String installerRefCode;
    /**
     * Exposed through getInstallerRefCodeMsg and setInstallerRefCodeMsg, whose names omit the
     * field's Android suffix.
     */
    private String installerRefCodeMsgAndroid;
    private String installer_company_logo;
    private int installer_id;
    private String installer_name;
    private String ios_url;
    private int is_Followup;
    private int is_admin;
    private int is_inquiry;
    private String is_installer;
    private int is_solarcalculator;
    private String jredaMsg;
    /**
     * Both are held as plain Strings for the life of the object and returned unchanged by their
     * getters.
     */
    private String merchant_key;
    private String merchant_salt;
    private String mobile;
    private String msg;
    private String name;
    /**
     * A primitive boolean, so it is never null and reads false until set. Its getter follows the
     * is-prefix convention as isPaid_member.
     */
    private boolean paid_member;
    private String payumoneyurl;
    private String price_symbol;
    private String role;
    private int show_connect_with_installer;
    private String show_track_application;
    /**
     * The list is stored and returned by reference. The setter keeps the caller's list and the
     * getter hands back that same object, so changes through either side show up in both. It is
     * null until set.
     */
    private ArrayList<DrawerMenu> side_menu_items;
    private String state_id;
    private String state_name;
    private String token;
    private String track_application_msg;
    private String type;
    /**
     * These limits are Strings, while expense_media_limit and expense_media_size are ints. A
     * caller converting with Integer.parseInt gets 5 from "5", but a NumberFormatException from
     * "abc" or null.
     */
    private String upload_image_limit;
    private String upload_pdf_limit;

    public int getActive_status()
    {
        return this.active_status;
    }

    public int getAllow_default_milestone()
    {
        return this.allow_default_milestone;
    }

    public int getAllow_online_payment()
    {
        return this.allow_online_payment;
    }

    public String getAndroid_url()
    {
        return this.android_url;
    }

    public int getCan_do_route_management()
    {
        return this.can_do_route_management;
    }

    public int getCus_id()
    {
        return this.cus_id;
    }

    public int getDisplay_connected_customers()
    {
        return this.display_connected_customers;
    }

    public int getDisplay_inspection()
    {
        return this.display_inspection;
    }

    public String getEmail()
    {
        return this.email;
    }

    public int getExpense_media_limit()
    {
        return this.expense_media_limit;
    }

    public int getExpense_media_size()
    {
        return this.expense_media_size;
    }

    public String getFlag_jreda()
    {
        return this.flag_jreda;
    }

    public String getFlag_state_jharkhand()
    {
        return this.flag_state_jharkhand;
    }

    /**
     * Bean-style introspection sees this as a property named guvnlFlag, not guvnl_flag.
     */
    public int getGuvnlFlag()
    {
        return this.guvnl_flag;
    }

    public String getInstallerRefCode()
    {
        return this.installerRefCode;
    }

    /**
     * Reads installerRefCodeMsgAndroid. There is no separate message field for any other platform
     * in this class.
     */
    public String getInstallerRefCodeMsg()
    {
        return this.installerRefCodeMsgAndroid;
    }

    public String getInstaller_company_logo()
    {
        return this.installer_company_logo;
    }

    public int getInstaller_id()
    {
        return this.installer_id;
    }

    public String getInstaller_name()
    {
        return this.installer_name;
    }

    public String getIos_url()
    {
        return this.ios_url;
    }

    /**
     * Reads is_Followup; bean tools report the property as isFollowup.
     */
    public int getIsFollowup()
    {
        return this.is_Followup;
    }

    public int getIs_admin()
    {
        return this.is_admin;
    }

    public int getIs_inquiry()
    {
        return this.is_inquiry;
    }

    public String getIs_installer()
    {
        return this.is_installer;
    }

    public int getIs_solarcalculator()
    {
        return this.is_solarcalculator;
    }

    public String getJredaMsg()
    {
        return this.jredaMsg;
    }

    public String getMerchant_key()
    {
        return this.merchant_key;
    }

    public String getMerchant_salt()
    {
        return this.merchant_salt;
    }

    public String getMobile()
    {
        return this.mobile;
    }

    public String getMsg()
    {
        return this.msg;
    }

    /**
     * Returns the capitalised MyComplains field, which defaults to 0.
     */
    public int getMyComplains()
    {
        return this.MyComplains;
    }

    public String getName()
    {
        return this.name;
    }

    public int getPAYU_SANDBOX()
    {
        return this.PAYU_SANDBOX;
    }

    public String getPayumoneyurl()
    {
        return this.payumoneyurl;
    }

    public String getPrice_symbol()
    {
        return this.price_symbol;
    }

    public String getRole()
    {
        return this.role;
    }

    public int getShow_connect_with_installer()
    {
        return this.show_connect_with_installer;
    }

    public String getShow_track_application()
    {
        return this.show_track_application;
    }

    /**
     * Returns the stored list itself, not a copy, or null when it was never set.
     */
    public ArrayList<DrawerMenu> getSide_menu_items()
    {
        return this.side_menu_items;
    }

    public String getState_id()
    {
        return this.state_id;
    }

    public String getState_name()
    {
        return this.state_name;
    }

    public String getToken()
    {
        return this.token;
    }

    public String getTrack_application_msg()
    {
        return this.track_application_msg;
    }

    public String getType()
    {
        return this.type;
    }

    public String getUpload_image_limit()
    {
        return this.upload_image_limit;
    }

    public String getUpload_pdf_limit()
    {
        return this.upload_pdf_limit;
    }

    /**
     * Returns false rather than null when no value was ever stored.
     */
    public boolean isPaid_member()
    {
        return this.paid_member;
    }

    public void setActive_status(int active_status)
    {
        this.active_status = active_status;
    }

    public void setAllow_default_milestone(int allow_default_milestone)
    {
        this.allow_default_milestone = allow_default_milestone;
    }

    public void setAllow_online_payment(int allow_online_payment)
    {
        this.allow_online_payment = allow_online_payment;
    }

    public void setAndroid_url(String android_url)
    {
        this.android_url = android_url;
    }

    public void setCan_do_route_management(int can_do_route_management)
    {
        this.can_do_route_management = can_do_route_management;
    }

    public void setCus_id(int cus_id)
    {
        this.cus_id = cus_id;
    }

    public void setDisplay_connected_customers(int display_connected_customers)
    {
        this.display_connected_customers = display_connected_customers;
    }

    public void setDisplay_inspection(int display_inspection)
    {
        this.display_inspection = display_inspection;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setExpense_media_limit(int expense_media_limit)
    {
        this.expense_media_limit = expense_media_limit;
    }

    public void setExpense_media_size(int expense_media_size)
    {
        this.expense_media_size = expense_media_size;
    }

    public void setFlag_jreda(String flag_jreda)
    {
        this.flag_jreda = flag_jreda;
    }

    public void setFlag_state_jharkhand(String flag_state_jharkhand)
    {
        this.flag_state_jharkhand = flag_state_jharkhand;
    }

    public void setGuvnlFlag(int guvnl_flag)
    {
        this.guvnl_flag = guvnl_flag;
    }

    public void setInstallerRefCode(String installerRefCode)
    {
        this.installerRefCode = installerRefCode;
    }

    /**
     * The parameter is named after the field, not after the method.
     */
    public void setInstallerRefCodeMsg(String installerRefCodeMsgAndroid)
    {
        this.installerRefCodeMsgAndroid = installerRefCodeMsgAndroid;
    }

    public void setInstaller_company_logo(String installer_company_logo)
    {
        this.installer_company_logo = installer_company_logo;
    }

    public void setInstaller_id(int installer_id)
    {
        this.installer_id = installer_id;
    }

    public void setInstaller_name(String installer_name)
    {
        this.installer_name = installer_name;
    }

    public void setIos_url(String ios_url)
    {
        this.ios_url = ios_url;
    }

    public void setIsFollowup(int is_Followup)
    {
        this.is_Followup = is_Followup;
    }

    public void setIs_admin(int is_admin)
    {
        this.is_admin = is_admin;
    }

    public void setIs_inquiry(int is_inquiry)
    {
        this.is_inquiry = is_inquiry;
    }

    public void setIs_installer(String is_installer)
    {
        this.is_installer = is_installer;
    }

    public void setIs_solarcalculator(int is_solarcalculator)
    {
        this.is_solarcalculator = is_solarcalculator;
    }

    public void setJredaMsg(String jredaMsg)
    {
        this.jredaMsg = jredaMsg;
    }

    public void setMerchant_key(String merchant_key)
    {
        this.merchant_key = merchant_key;
    }

    public void setMerchant_salt(String merchant_salt)
    {
        this.merchant_salt = merchant_salt;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    /**
     * The lower-case parameter myComplains is written into the upper-case field MyComplains.
     */
    public void setMyComplains(int myComplains)
    {
        this.MyComplains = myComplains;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Stores any int. This class gives no meaning to particular values of PAYU_SANDBOX.
     */
    public void setPAYU_SANDBOX(int payuSandbox)
    {
        this.PAYU_SANDBOX = payuSandbox;
    }

    public void setPaid_member(boolean paid_member)
    {
        this.paid_member = paid_member;
    }

    public void setPayumoneyurl(String payumoneyurl)
    {
        this.payumoneyurl = payumoneyurl;
    }

    public void setPrice_symbol(String price_symbol)
    {
        this.price_symbol = price_symbol;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public void setShow_connect_with_installer(int show_connect_with_installer)
    {
        this.show_connect_with_installer = show_connect_with_installer;
    }

    public void setShow_track_application(String show_track_application)
    {
        this.show_track_application = show_track_application;
    }

    /**
     * Keeps the caller's list, so later edits to it are visible through getSide_menu_items.
     * Passing null clears it.
     */
    public void setSide_menu_items(ArrayList<DrawerMenu> side_menu_items)
    {
        this.side_menu_items = side_menu_items;
    }

    public void setState_id(String state_id)
    {
        this.state_id = state_id;
    }

    public void setState_name(String state_name)
    {
        this.state_name = state_name;
    }

    /**
     * Overwrites any earlier token without checking for null or empty text.
     */
    public void setToken(String token)
    {
        this.token = token;
    }

    public void setTrack_application_msg(String track_application_msg)
    {
        this.track_application_msg = track_application_msg;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUpload_image_limit(String upload_image_limit)
    {
        this.upload_image_limit = upload_image_limit;
    }

    public void setUpload_pdf_limit(String upload_pdf_limit)
    {
        this.upload_pdf_limit = upload_pdf_limit;
    }
}
