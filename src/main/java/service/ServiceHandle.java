/*
 * Marker interface with no members.
 */
package service;

public interface ServiceHandle {
}
