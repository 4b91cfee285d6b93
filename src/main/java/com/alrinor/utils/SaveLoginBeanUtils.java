/*
 * Copies the fields of a LoginBean into ShareFileUtils string storage, one value per key, so the
 * logged-in user's details are kept.
 */
package com.alrinor.utils;

import com.alrinor.bean.LoginBean;

/**
 * 功能描述：将登录成功后的用户基本信息存储到ShareFile文件中
 * <p/>
 */
public class SaveLoginBeanUtils {

    public static void saveLoginBean(LoginBean loginBean) {
        ShareFileUtils.setString("userId", loginBean.userId);
        ShareFileUtils.setString("name", loginBean.userName);
        ShareFileUtils.setString("class", loginBean.classType);
        ShareFileUtils.setString("point", loginBean.point);
        ShareFileUtils.setString("balance", loginBean.balance);
        ShareFileUtils.setString("nick_name", loginBean.nickName);
        ShareFileUtils.setString("usertoken", loginBean.userToken);
        ShareFileUtils.setString("login_type", loginBean.loginType);
        ShareFileUtils.setString("chengzhang", loginBean.chengzhangValue);
        ShareFileUtils.setString("userPhone", loginBean.userPhone);
        //用户信息
        ShareFileUtils.setString("user_name", loginBean.userName);
        // nick_name was already written above with the same value, so this write leaves it
        // unchanged.
        ShareFileUtils.setString("nick_name", loginBean.nickName);
        ShareFileUtils.setString("birthday", loginBean.birthday);
        ShareFileUtils.setString("sex", loginBean.sex);
        ShareFileUtils.setString("avatar_path", loginBean.avatar_path);
        ShareFileUtils.setString("user_id", loginBean.userId);
    }
}
