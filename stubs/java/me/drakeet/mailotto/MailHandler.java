// Stand-in for mailotto's MailHandler: one subscriber's mail method, called with a mail.
package me.drakeet.mailotto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MailHandler {

  private final Object target;
  private final Method method;

  MailHandler(Object target, Method method) {
    this.target = target;
    this.method = method;
    method.setAccessible(true);
  }

  public void handleMail(Object mail) throws InvocationTargetException {
    try {
      method.invoke(target, mail);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
