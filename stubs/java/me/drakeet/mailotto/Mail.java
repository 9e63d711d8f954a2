// Stand-in for mailotto's Mail: a content sent to the subscribers of one class.
package me.drakeet.mailotto;

public class Mail {
    public final Object content;
    public final Class<?> to;

    public Mail(Object content, Class<?> to) {
        this.content = content;
        this.to = to;
    }
}
