// Stand-in for the host framework: only the members this plug-in, its launcher and tests call.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDescriptor {
	String name();

	int priority() default 0;

	boolean blocking() default false;

	boolean register() default false;
}
