package com.ixralia.qinxin.backend;

import com.ixralia.qinxin.backend.Model.User;

/**
 * Part of the backend replacement (see Backend): the album's endpoints (protocol §4.2, §4.4): a
 * picture's upload, the album cover.
 */
class AlbumApi {
    static void register() {
        Model m = Model.get();
        Backend.api("UploadFile", r -> {
            User u = r.user("fromid");
            if (r.files.isEmpty()) {
                return Backend.fail("没有收到图片");
            }
            return Backend.ok(m.store(u.id, "images", r.files.get(0)));
        });
        Backend.api("ChangBgImg", r -> {
            User u = r.user("fromid");
            if (!m.files.containsKey("/upload/images/" + u.id + "/" + r.p("img"))) {
                return Backend.fail("图片不存在");
            }
            u.bgImgPath = r.p("img");
            return Backend.ok("封面已更换");
        });
    }
}
