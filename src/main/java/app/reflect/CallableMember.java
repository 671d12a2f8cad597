package app.reflect;

import java.util.List;
import java.util.Map;

/**
 * Reflective view of a callable member; call takes positional arguments and callBy takes a map of
 * arguments.
 */
public interface CallableMember extends Annotated {
   List getParameters();

   TypeInfo getReturnType();

   List getTypeParameters();

   MemberVisibility getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();

   boolean isSuspend();

   Object call(Object... args);

   Object callBy(Map args);
}
