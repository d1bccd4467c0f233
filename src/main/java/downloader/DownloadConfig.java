/*
 * Holds the download pool's thread counts and the debug switch. The nested builder's setters
 * chain, and build() copies their values into fields that are package-visible and fixed once
 * built.
 */
package downloader;

/**
 * The download pool's size, and whether the manager logs.
 */
public class DownloadConfig {

    final int corePoolSize;
    final int maxPoolSize;
    final boolean debug;

    private DownloadConfig(DownloadConfigBuilder builder) {
        corePoolSize = builder.corePoolSize;
        // The maximum is never below the core size: core 4 and max 2 give a max of 4.
        maxPoolSize = Math.max(builder.corePoolSize, builder.maxPoolSize);
        debug = builder.debug;
    }

    public static class DownloadConfigBuilder {
        private int corePoolSize = 1;
        private int maxPoolSize = 1;
        private boolean debug;

        public DownloadConfigBuilder setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        public DownloadConfigBuilder setMaxPoolSize(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
            return this;
        }

        public DownloadConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
