/*
 * Holds a fixed set of feature switches built from a mutable ConfigBuilder. Callers set the
 * builder's fields directly or chain its setters, then call build(). build() passes the builder to
 * the constructor, which copies the memory, disk and sync flags into final fields through the
 * builder's static getters.
 */
package app.reporting.core;

/**
 * 配置对象：通过构建者模式定义各项开关
 */
public final class FeatureConfig {

    public final boolean memoryEnabled;
    public final boolean diskEnabled;
    public final boolean syncEnabled;

    /**
     * Reads the builder once; the flags are primitive copies, so later changes to the builder do
     * not reach this object.
     */
    public FeatureConfig(ConfigBuilder b) {
        this.memoryEnabled = ConfigBuilder.getMemoryEnabled(b);
        this.diskEnabled = ConfigBuilder.getDiskEnabled(b);
        // 加密、压缩、日志开关会被读取，但不保存
        boolean encryptEnabled = ConfigBuilder.getEncryptEnabled(b);
        boolean compressEnabled = ConfigBuilder.getCompressEnabled(b);
        boolean logEnabled = ConfigBuilder.getLogEnabled(b);
        this.syncEnabled = ConfigBuilder.getSyncEnabled(b);
    }

    public boolean getDiskEnabled() {
        return this.diskEnabled;
    }

    public boolean getMemoryEnabled() {
        return memoryEnabled;
    }

    /**
     * 构建者：提供链式配置能力
     */
    public static final class ConfigBuilder {
        /**
         * Defaults are memory off and disk and sync on, so build() on an untouched builder gives
         * memoryEnabled false and diskEnabled true.
         */
        public boolean memoryEnabled = false;
        public boolean diskEnabled = true;
        public boolean encryptEnabled = true;
        public boolean compressEnabled = true;
        public boolean logEnabled = true;
        public boolean syncEnabled = true;

        public static boolean getSyncEnabled(ConfigBuilder b) {
            return b.syncEnabled;
        }

        public static boolean getLogEnabled(ConfigBuilder b) {
            return b.logEnabled;
        }

        public static boolean getMemoryEnabled(ConfigBuilder b) {
            return b.memoryEnabled;
        }

        public static boolean getEncryptEnabled(ConfigBuilder b) {
            return b.encryptEnabled;
        }

        public static boolean getCompressEnabled(ConfigBuilder b) {
            return b.compressEnabled;
        }

        public static boolean getDiskEnabled(ConfigBuilder b) {
            return b.diskEnabled;
        }

        public ConfigBuilder setMemoryEnabled(boolean yes) {
            this.memoryEnabled = yes;
            return this;
        }

        public ConfigBuilder disableLogging() {
            this.logEnabled = false;
            return this;
        }

        public ConfigBuilder disableDisk() {
            this.diskEnabled = false;
            return this;
        }

        /**
         * Each call makes a new snapshot, so one builder can produce several configs, each
         * reflecting the builder's state at that moment.
         */
        public FeatureConfig build() {
            return new FeatureConfig(this);
        }
    }
}
