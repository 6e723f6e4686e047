/*
 * Model of the title response: status and apt, plus a data block with the app name, theme titles
 * and the list of columns, each an id and name pair.
 */
package ai.talbevan.ttcloud.sdk.entity;

import java.util.List;

public class GraphicTitleEntity {

    public Data data;
    public int status;
    public String apt;

    public static class Data {
        public String appName;
        public Theme theme;
        public List<Columns> columns;
    }

    public static class Theme {
        public String article_title;
        public String weixin_lite_title;
    }

    public static class Columns {
        public String id;
        public String name;
    }
}
