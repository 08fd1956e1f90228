/*
 * Event payloads: StatusChanged and Deleted expose the affected transfer only through the Transfer
 * interface, while AllTaskCompleted carries no data.
 */
package com.xiaomi.router.file.transfer;

public class TransferEvent {
    public static class StatusChanged {
        public Transfer transfer;

        public StatusChanged(TransferInfo info) {
            transfer = info;
        }

    }

    public static class AllTaskCompleted {
    }

    public static class Deleted {
        public Transfer transfer;

        public Deleted(TransferInfo transfer) {
            this.transfer = transfer;
        }
    }

}
