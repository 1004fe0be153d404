/*
 * Registers the account endpoints with Backend. Each endpoint is a lambda over the shared Model
 * that reads parameters through Req and answers with Backend.ok or Backend.fail. Sign-in by name
 * and password, or by wxname, goes through signIn, which marks the user online and stores the
 * request's udid as push id. Registration and the name and mobile checks search m.users for a
 * free, non-empty name or mobile before a User is added or changed in place.
 */
package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.User;

/**
 * Part of the backend replacement (see Backend): the account endpoints of sign-in, registration,
 * SMS codes, passwords and mobile (protocol §4.1).
 */
class AccountApi {
    static void register() {
        Model m = Model.get();
        Backend.api("Loading", r -> signIn(m.find(m.users, u -> u.userName.equals(r.p("qxname"))
                && u.password.equals(r.p("pass"))), r, "用户名或密码错误"));
        Backend.api("CheckWX", r -> signIn(r.p("wxname").isEmpty() ? null
                : m.find(m.users, u -> u.wxName.equals(r.p("wxname"))), r, "请完善资料"));
        Backend.api("CheckQXName", r -> nameFree(r.p("qxname")) ? Backend.ok("该情信名可以使用") : Backend.fail("情信名已被注册"));
        Backend.api("CheckMobile", r -> mobileFree(r.p("mobile")) ? Backend.ok("该手机号可以使用") : Backend.fail("该手机已被使用过了~"));
        Backend.api("UploadImg", r -> {
            if (!nameFree(r.p("qxname"))) {
                return Backend.fail("情信名已被注册");
            }
            if (!mobileFree(r.p("mobile")) || r.p("passwd").isEmpty()) {
                return Backend.fail(r.p("passwd").isEmpty() ? "请设置密码" : "该手机已被使用过了~");
            }
            User u = m.addUser(r.p("qxname"), r.p("passwd"));
            u.wxName = r.p("wxname");
            u.userMobile = r.p("mobile");
            u.userSex = r.p("usersex");
            u.userBir = r.p("userbir");
            u.pushId = r.p("udid");
            u.isOnline = "1";
            if (!r.files.isEmpty()) {
                u.userHeaderImg = m.store(u.id, "images", r.files.get(0));
            }
            return Backend.ok(m.json(u, r, true));
        });
        Backend.api("BannerRe", r -> {
            r.user("fromid").pushId = r.p("udid");
            return Backend.ok("绑定成功");
        });
        Backend.api("UpdateLocation", r -> {
            User u = r.user("id");
            u.userLocationJing = r.p("locationjing");
            u.userLocationWei = r.p("locationwei");
            return Backend.ok("位置已更新");
        });
        Backend.api("Logout", r -> {
            r.user("fromid").isOnline = "0";
            return Backend.ok("已退出登录");
        });
        Backend.api("SendMessage", r -> {
            if (m.find(m.users, u -> !u.userMobile.isEmpty() && u.userMobile.equals(r.p("mobile"))) == null) {
                return Backend.fail("该手机号未注册");
            }
            m.sendSms(r.p("mobile"));
            return Backend.ok("验证码已发送");
        });
        Backend.api("JudgeMessage", r -> {
            User u = r.p("tomobile").isEmpty() ? null : m.find(m.users, x -> x.userMobile.equals(r.p("tomobile")));
            return u != null && r.p("message").equals(m.smsCode(r.p("tomobile"))) ? Backend.ok(m.json(u, r, false))
                    : Backend.fail("验证码错误");
        });
        Backend.api("ChangeUserPass", r -> {
            if (r.p("pass").isEmpty()) {
                return Backend.fail("密码不能为空");
            }
            r.user("id").password = r.p("pass");
            return Backend.ok("修改成功");
        });
        Backend.api("ChangeUserPassFromOld", r -> {
            User u = r.user("id");
            if (!u.password.equals(r.p("old")) || r.p("new").isEmpty()) {
                return Backend.fail(r.p("new").isEmpty() ? "新密码不能为空" : "原密码错误");
            }
            u.password = r.p("new");
            return Backend.ok("密码修改成功");
        });
        Backend.api("ChangeMobile", r -> {
            User u = r.user("fromid");
            if (r.p("mobile").isEmpty() || m.find(m.users, x -> x != u && x.userMobile.equals(r.p("mobile"))) != null) {
                return Backend.fail("该手机已被使用过了~");
            }
            u.userMobile = r.p("mobile");
            return Backend.ok("手机号已更换");
        });
    }

    /** Signs the user in (online, with the request's push id); failure text when there is none. */
    private static Object signIn(User u, Req r, String failure) {
        if (u == null) {
            return Backend.fail(failure);
        }
        u.isOnline = "1";
        u.pushId = r.p("udid");
        return Backend.ok(Model.get().json(u, r, true));
    }

    private static boolean nameFree(String name) {
        Model m = Model.get();
        return !name.trim().isEmpty() && m.find(m.users, u -> u.userName.equals(name)) == null;
    }

    private static boolean mobileFree(String mobile) {
        Model m = Model.get();
        return !mobile.isEmpty() && m.find(m.users, u -> u.userMobile.equals(mobile)) == null;
    }
}
