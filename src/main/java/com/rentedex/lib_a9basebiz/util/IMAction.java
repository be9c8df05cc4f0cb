/*
 * Keeps one process-wide IMAction in the static field Companion.instance; the interface's static
 * getInstance and setInstance and the Companion's instance methods all read and write that same
 * field.
 */
package com.rentedex.lib_a9basebiz.util;

import com.rentedex.lib_db.entity.NewMsgSetData;

public interface IMAction {
    void setPushConfigParm(NewMsgSetData data);
    void skipToMainActivity();

    Companion COMPANION = Companion.INSTANCE;

    static IMAction getInstance() {
        return Companion.instance;
    }

    static void setInstance(IMAction instance) {
        Companion.instance = instance;
    }

    final class Companion {
        /**
         * Null until some setInstance call stores a value, so getInstance returns null before
         * then.
         */
        public static IMAction instance;
        public static final Companion INSTANCE = new Companion();

        public IMAction getInstance() {
            return instance;
        }

        public void setInstance(IMAction instance) {
           Companion.instance = instance;

        }
    }
}
