/*
 * Names children and orders them: compareTo sorts by rank first and by string only on equal ranks.
 * equals goes through compareTo, so a real name spelled "[MAX_NAME]" still differs from MAX
 * because its rank is 0, and hashCode adds the rank to stay consistent with that.
 */
package snapshot;

public final class ChildName implements Comparable<ChildName> {

    public static final ChildName MIN = new ChildName("[MIN_NAME]", -1);
    public static final ChildName MAX = new ChildName("[MAX_NAME]", 1);

    private final String name;
    // -1 for MIN, 1 for MAX and 0 for every real name, so the bounds sort outside all names.
    private final int rank;

    public ChildName(final String name) {
        this(name, 0);
    }

    private ChildName(final String name, final int rank) {
        this.name = name;
        this.rank = rank;
    }

    @Override
    public int compareTo(final ChildName other) {
        return this.rank != other.rank ? Integer.compare(this.rank, other.rank) : this.name.compareTo(other.name);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ChildName && this.compareTo((ChildName) other) == 0;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() + this.rank;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
