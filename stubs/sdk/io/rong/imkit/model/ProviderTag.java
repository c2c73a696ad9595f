// Stand-in for the Rong IM kit's ProviderTag: not the vendor's code.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a message template: the content class it shows and how. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** In group conversation lists, the summary starts with the sender's name. */
    boolean showSummaryWithName() default true;

    /** Shown centred in the conversation (notices) instead of on the sender's side. */
    boolean centerInHorizontal() default false;
}
