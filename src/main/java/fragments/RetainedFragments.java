/*
 * Set of fragment nodes; FragmentNode has no equals of its own, so membership is by identity.
 */
package fragments;

import java.util.HashSet;

public final class RetainedFragments extends HashSet<FragmentNode> {
}
