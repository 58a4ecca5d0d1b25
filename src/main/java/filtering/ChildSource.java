/*
 * Marker interface with no members, passed to NodeFilter.updateChild.
 */
package filtering;

public interface ChildSource {
}
