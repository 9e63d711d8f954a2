package me.drakeet.mailotto;

/**
 * A finder class to find what handlers in to the subscriber that siting to handle the event.
 */
public interface HandlerFinder {

  /**
   * Default finder. It delegates to AnnotatedHandlerFinder, so lookup depends on the subscriber's
   * annotations.
   */
  HandlerFinder ANNOTATED = new HandlerFinder() {
    @Override public MailHandler findOnMailReceived(Object subscriber) {
      return AnnotatedHandlerFinder.findOnMailReceived(subscriber);
    }
  };

  MailHandler findOnMailReceived(Object subscriber);
}
