/*
 * Adds const and lateinit flags to the callable member contract.
 */
package app.reflect;

public interface PropertyMetadata extends CallableMember {
   boolean isConst();

   boolean isLateinit();
}
