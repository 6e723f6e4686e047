/*
 * Model of a successful comment response: a status code and a list of comments, each with nick,
 * content, time, user id and icon.
 */
package ai.talbevan.ttcloud.sdk.entity;

import java.util.List;

/*
* 评论请求成功后返回时
*
*
* */
public class CommentEntity{
    public int code;
    public List<Data> data;

    public static class Data{
        public String userNick;
        public String commentContent;
        public String commentTime;
        public String userId;
        public String userIcon;
    }

}
