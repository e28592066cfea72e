package io.doorbell.android;

public final class R {

    private R() {
    }

    public static final class dimen {

        public static final int form_side_padding = 0x7f0700d2;

        private dimen() {
        }
    }

    public static final class string {

        public static final int doorbell_cancel = 0x7f1200bf;

        public static final int doorbell_email_hint = 0x7f1200c0;

        public static final int doorbell_message_hint = 0x7f1200c1;

        public static final int doorbell_send = 0x7f1200c2;

        public static final int doorbell_sending = 0x7f1200c3;

        public static final int doorbell_title = 0x7f1200c4;

        public static final int doorbell_version = 0x7f1200c5;

        private string() {
        }
    }
}
