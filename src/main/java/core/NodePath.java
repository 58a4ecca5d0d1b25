/*
 * Path made of child names parsed from slash-separated text; equality and hashing follow the name
 * list.
 */
package core;

import java.util.ArrayList;
import java.util.List;
import snapshot.ChildName;

public final class NodePath {

    public final List<ChildName> names = new ArrayList<>();

    public NodePath(final String text) {
        // Empty segments are dropped, so "/a//b/" and "a/b" give the same path, and "" gives the
        // root with no names.
        for (final String segment : text.split("/")) {
            if (!segment.isEmpty()) {
                this.names.add(new ChildName(segment));
            }
        }
    }

    public NodePath child(final NodePath other) {
        // Joins the two string forms and parses the result again, so a root on either side leaves
        // the other path as it is: the root's child "a/b" is "/a/b", which parses to a, b.
        return new NodePath(this + "/" + other);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof NodePath && this.names.equals(((NodePath) other).names);
    }

    @Override
    public int hashCode() {
        return this.names.hashCode();
    }

    @Override
    public String toString() {
        // The root prints as the empty string, and no form has a leading slash.
        return String.join("/", this.names.stream().map(ChildName::toString).toList());
    }
}
