/*
 * Pairs an int rating value with an int count. Both can be changed through setters, and nothing
 * here limits either value to a range.
 */
package elvelia.com.myvrl.model;

public class RatingCount {
    int urate;
    int count;

    public RatingCount(int urate, int count) {
        this.urate = urate;
        this.count = count;
    }

    public int getUrate() {
        return urate;
    }

    public void setUrate(int urate) {
        this.urate = urate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
