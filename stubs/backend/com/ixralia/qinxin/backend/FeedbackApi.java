package com.ixralia.qinxin.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement (see Backend): the feedback users send from the app (protocol
 * §4.7, FanKui). It is kept, newest last; a test reads it under Model's lock.
 */
public class FeedbackApi {
    /** Each piece of feedback as { user id, content, Unix seconds }. */
    public static final List<String[]> feedback = new ArrayList<>();

    static void register() {
        Backend.api("FanKui", r -> {
            String from = r.user("fromid").id;
            if (r.p("content").trim().isEmpty()) {
                return Backend.fail("反馈内容不能为空");
            }
            feedback.add(new String[] { from, r.p("content"), String.valueOf(Model.now()) });
            return Backend.ok("感谢您的反馈！");
        });
    }
}
