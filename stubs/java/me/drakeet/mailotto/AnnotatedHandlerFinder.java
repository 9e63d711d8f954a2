// Stand-in for mailotto's AnnotatedHandlerFinder: finds the subscriber's @OnMailReceived method.
package me.drakeet.mailotto;

import java.lang.reflect.Method;

final class AnnotatedHandlerFinder {

  private AnnotatedHandlerFinder() {
  }

  /**
   * The first one-parameter method marked @OnMailReceived in the subscriber's class or its
   * superclasses; null if there is none.
   */
  static MailHandler findOnMailReceived(Object subscriber) {
    for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        if (method.isAnnotationPresent(OnMailReceived.class) && method.getParameterTypes().length == 1) {
          return new MailHandler(subscriber, method);
        }
      }
    }
    return null;
  }
}
