package app.game;

import java.io.Serializable;
import java.util.Arrays;

// A byte array paired with a one-byte tag; equality and hashing cover both.
public class TaggedBytes implements Serializable {
    byte[] payload;
    byte tag;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TaggedBytes)) return false;

        TaggedBytes that = (TaggedBytes) o;
        if (tag != that.tag) return false;
        // Compares contents, not array identity.
        if (!Arrays.equals(payload, that.payload)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The tag is sign-extended, so tag -1 adds -31. A null payload hashes as 0, consistent
        // with two null payloads being equal.
        return tag * 31 + (payload != null ? Arrays.hashCode(payload) : 0);
    }

}
