/*
 * Binds views and click handlers to an object by reading annotations through reflection.
 * injectViews uses the activity's decor view as the root: it first assigns @ViewById fields, then
 * attaches listeners for @Click and @LongClick methods. The two binding methods can also be called
 * on their own with any target and root view. Only members declared directly on the target's class
 * are examined, not inherited ones. Ids not found under the root are skipped silently, while
 * malformed annotated members fail with an AssertionError or a RuntimeException.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import com.draroza.base.annotation.Click;
import com.draroza.base.annotation.LongClick;
import com.draroza.base.annotation.ViewById;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ViewInjector {

    private static final HashMap<Class<?>, View> viewIdMap = new HashMap<>();

    public static void injectViews(Activity activity) {
        bindViewFields(activity, activity.getWindow().getDecorView());
        bindClickListeners(activity, activity.getWindow().getDecorView());
    }

    public static void bindClickListeners(final Object target, View view) {
        // getDeclaredMethods also returns non-public methods. Any of those carrying an annotation
        // is rejected with an AssertionError before a listener is attached for it.
        final Method[] methods = target.getClass().getDeclaredMethods();

        for (final Method method : methods) {
            Click click = method.getAnnotation(Click.class);
            if (click != null) {
                if (!Modifier.isPublic(method.getModifiers())) {
                    throw new AssertionError("@Click Method modifier not public.. method=" + method.getName());
                }
                final Class<?>[] parameters = method.getParameterTypes();
                // Handlers take either no parameters or exactly one parameter declared as View
                // itself; a subclass such as Button fails the identity check below.
                boolean hasView = parameters.length == 1;
                if (parameters.length > 1) {
                    throw new AssertionError("@Click Too many method parameters error.. method=" + method.getName());
                }

                if (parameters.length == 1) {
                    if (parameters[0] != View.class) {
                        throw new AssertionError("@Click Method parameter type is not View type.. method=" + method.getName());
                    }
                }
                // Every id in the annotation is bound to the same method. A later binding to the
                // same view replaces the earlier listener.
                int[] idValues = click.value();
                for (int id : idValues) {
                    View viewClicked = view.findViewById(id);
                    if (viewClicked != null) {
                        final boolean finalHasView = hasView;
                        viewClicked.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reflection errors, including exceptions thrown by the handler
                                // and wrapped in InvocationTargetException, are rethrown as
                                // RuntimeException when the view is clicked.
                                try {
                                    if (finalHasView) {
                                        method.invoke(target, v);
                                    } else {
                                        method.invoke(target);
                                    }
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                } catch (InvocationTargetException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }

            // A method may carry both annotations; the long-click binding is checked and applied
            // independently of the click binding.
            LongClick longClick = method.getAnnotation(LongClick.class);
            if (longClick != null) {
                if (!Modifier.isPublic(method.getModifiers())) {
                    throw new AssertionError("@LongClick Method modifier not public.. method=" + method.getName());
                }
                final Class<?>[] parameters = method.getParameterTypes();
                boolean hasView = parameters.length == 1;
                if (parameters.length > 1) {
                    throw new AssertionError("@LongClick Too many method parameters error.. method=" + method.getName());
                }

                if (parameters.length == 1) {
                    if (parameters[0] != View.class) {
                        throw new AssertionError("@LongClick Method parameter type is not View type.. method=" + method.getName());
                    }
                }
                int[] idValues = longClick.value();
                for (int id : idValues) {
                    View viewClicked = view.findViewById(id);
                    if (viewClicked != null) {
                        final boolean finalHasView = hasView;
                        viewClicked.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                try {
                                    if (finalHasView) {
                                        method.invoke(target, v);
                                    } else {
                                        method.invoke(target);
                                    }
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                } catch (InvocationTargetException e) {
                                    throw new RuntimeException(e);
                                }
                                // Returning true marks the long click as consumed, so no ordinary
                                // click follows it.
                                return true;
                            }
                        });
                    }
                }
            }
        }
    }


    public static void bindViewFields(Object target, View view) {
        final Field[] fields = target.getClass().getDeclaredFields();

        for (Field member : fields) {
            ViewById view_id = member.getAnnotation(ViewById.class);
            if (view_id != null) {
                int id = view_id.value();

                View viewFound = view.findViewById(id);
                if (viewFound != null) {
                    try {
                        // setAccessible lets private fields be set. A field whose type cannot hold
                        // the found view fails here, and the error message reports both type
                        // names.
                        member.setAccessible(true);
                        member.set(target, viewFound);
                    } catch (Exception exception) {
                        String errString = "@ViewById error.. member=" + member.getType().getSimpleName() + " " + member.getName() +
                                " but actually=" + viewFound.getClass().getSimpleName();
                        throw new RuntimeException(errString, exception);
                    }

                    if (view_id.click() == true) {
                        // Target must implement OnClickListener.
                        viewFound.setOnClickListener((View.OnClickListener) target);
                    }
                    // Likewise, longClick casts the target to OnLongClickListener, which throws
                    // ClassCastException when the target does not implement that interface.
                    if (view_id.longClick() == true) {
                        viewFound.setOnLongClickListener((View.OnLongClickListener) target);
                    }
                }
            }
        }
    }
}
