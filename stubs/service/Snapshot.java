// Stand-in for Play Games' Snapshot and SnapshotMetadata (not served): a saved game's contents
// and when it was last written.
package service;

public final class Snapshot {

    public final String name;
    public byte[] contents;
    public final Metadata metadata;

    public Snapshot(String name, byte[] contents, long lastModifiedTimestamp) {
        this.name = name;
        this.contents = contents;
        this.metadata = new Metadata(lastModifiedTimestamp);
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public byte[] readFully() {
        return contents.clone();
    }

    public void writeBytes(byte[] bytes) {
        contents = bytes.clone();
    }

    public static final class Metadata {
        public final long lastModifiedTimestamp;

        public Metadata(long lastModifiedTimestamp) {
            this.lastModifiedTimestamp = lastModifiedTimestamp;
        }

        public long getLastModifiedTimestamp() {
            return lastModifiedTimestamp;
        }
    }
}
