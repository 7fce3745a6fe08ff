// Stand-in for the Aliyun VOD player SDK's AliyunLocalSource (a local file or URL to play), called members only.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private String source;
    private String title;

    public String getTitle() {
        return title;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String title;

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public AliyunLocalSource build() {
            AliyunLocalSource built = new AliyunLocalSource();
            built.source = source;
            built.title = title;
            return built;
        }
    }
}
