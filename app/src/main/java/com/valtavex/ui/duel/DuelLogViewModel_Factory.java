/*
 * Builds DuelLogViewModel objects from providers of Api, UserRepository and SavedStateHandle.
 * create() wraps the providers without resolving them. get() asks each provider on every call and
 * passes the results to newInstance, which calls the constructor in that same order.
 */
package com.valtavex.ui.duel;

import androidx.lifecycle.SavedStateHandle;

import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuelLogViewModel_Factory implements Factory<DuelLogViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SavedStateHandle> savedProvider;

  public DuelLogViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public DuelLogViewModel get() {
    // A new DuelLogViewModel results from every call; unlike the lobby and duel factories, no
    // socket or sound dependency is requested.
    return newInstance(apiProvider.get(), usersProvider.get(), savedProvider.get());
  }

  public static DuelLogViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SavedStateHandle> savedProvider) {
    return new DuelLogViewModel_Factory(apiProvider, usersProvider, savedProvider);
  }

  public static DuelLogViewModel newInstance(Api api, UserRepository users, SavedStateHandle saved) {
    return new DuelLogViewModel(api, users, saved);
  }
}
