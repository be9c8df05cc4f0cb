// Stand-in for MNMLKitScanner's scan settings (com.maning.mlkitscanner), which no registry serves here.
package com.maning.mlkitscanner.scan.model;

/**
 * Only the hint text is kept: every other Builder setter ignores its argument and returns the
 * builder, whereas the library's builder records each setting for the scan page.
 */
public class MNScanConfig {
    public enum LaserStyle { None, Line, Grid }

    public String hintText = "";

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        public Builder isShowVibrate(boolean value) { return this; }
        public Builder isShowBeep(boolean value) { return this; }
        public Builder isShowPhotoAlbum(boolean value) { return this; }
        public Builder isShowLightController(boolean value) { return this; }
        public Builder setActivityOpenAnime(int anim) { return this; }
        public Builder setActivityExitAnime(int anim) { return this; }
        public Builder setScanHintText(String text) { config.hintText = text; return this; }
        public Builder setScanHintTextColor(String color) { return this; }
        public Builder setScanHintTextSize(int size) { return this; }
        public Builder setScanColor(String color) { return this; }
        public Builder setSupportZoom(boolean value) { return this; }
        public Builder setLaserStyle(LaserStyle style) { return this; }
        public Builder setBgColor(String color) { return this; }
        public Builder setGridScanLineColumn(int columns) { return this; }
        public Builder setGridScanLineHeight(int height) { return this; }
        public Builder setFullScreenScan(boolean value) { return this; }
        public Builder setScanFrameSizeScale(float scale) { return this; }
        public MNScanConfig builder() { return config; }
    }
}
