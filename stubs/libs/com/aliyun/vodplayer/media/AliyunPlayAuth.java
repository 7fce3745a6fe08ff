// Stand-in for the Aliyun VOD player SDK's AliyunPlayAuth (a vid with its play auth), called members only.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private String vid;
    private String playAuth;
    private String title;
    private String quality;
    private String format;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public static class AliyunPlayAuthBuilder {
        private String vid;
        private String playAuth;
        private String title;
        private String quality;
        private String format;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        // The stand-in fetches plain bytes, so the encryption flag is accepted and not used.
        public void setIsEncripted(int isEncripted) {
        }

        public AliyunPlayAuth build() {
            AliyunPlayAuth built = new AliyunPlayAuth();
            built.vid = vid;
            built.playAuth = playAuth;
            built.title = title;
            built.quality = quality;
            built.format = format;
            return built;
        }
    }
}
