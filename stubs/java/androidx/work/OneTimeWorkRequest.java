// Stand-in for androidx.work.OneTimeWorkRequest (see Data): a worker class, its input, tags and start delay.
package androidx.work;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Data inputData;
    final Set<String> tags;
    final long initialDelayMillis;

    OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        inputData = builder.inputData;
        tags = builder.tags;
        initialDelayMillis = builder.initialDelayMillis;
    }

    public static final class Builder {
        final Class<? extends ListenableWorker> workerClass;
        Data inputData = new Data.Builder().build();
        final Set<String> tags = new HashSet<>();
        long initialDelayMillis;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        /**
         * Any delay is kept as given here, whereas WorkManager's builder throws
         * IllegalArgumentException when the delay is large enough to overflow past the current
         * time.
         */
        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            initialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
