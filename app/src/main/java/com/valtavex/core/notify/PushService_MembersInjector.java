/*
 * Fills the api and session fields of an existing PushService: injectMembers reads the Api
 * provider, then the SessionStore provider, and assigns each value through the static injectApi
 * and injectSession helpers.
 */
package com.valtavex.core.notify;

import com.valtavex.core.data.SessionStore;
import com.valtavex.core.network.Api;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
  private final Provider<Api> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  public PushService_MembersInjector(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<PushService> create(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider) {
    return new PushService_MembersInjector(apiProvider, sessionProvider);
  }

  @Override
  public void injectMembers(PushService instance) {
    injectApi(instance, apiProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectApi(PushService instance, Api api) {
    instance.api = api;
  }

  public static void injectSession(PushService instance, SessionStore session) {
    instance.session = session;
  }
}
