/*
 * Dagger members injector for ClientTitleBar: it takes a ThemeColorHolder from the provider and
 * assigns it to the title bar's mainComponent field.
 */
package com.xiaomi.router.client;

import com.xiaomi.router.main.ThemeColorHolder;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ClientTitleBarMembersInjector implements MembersInjector<ClientTitleBar> {
  private final Provider<ThemeColorHolder> mainProvider;

  public ClientTitleBarMembersInjector(Provider<ThemeColorHolder> mainProvider) {
    this.mainProvider = mainProvider;
  }

  public static MembersInjector<ClientTitleBar> create(Provider<ThemeColorHolder> mainProvider) {
      return new ClientTitleBarMembersInjector(mainProvider);
  }

  @Override
  public void injectMembers(ClientTitleBar instance) {
    injectMainRouter(instance, mainProvider.get());
  }

  /**
   * Writes the field directly; called from injectMembers with the provider's current value.
   */
  public static void injectMainRouter(ClientTitleBar instance, ThemeColorHolder mainRouter) {
    instance.mainComponent = mainRouter;
  }
}
