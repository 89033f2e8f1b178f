/*
 * Builds ProfileViewModel from an Api, a UserRepository and a SavedStateHandle. get resolves the
 * three held providers and forwards them through newInstance to the constructor, and create wraps
 * providers in a new factory.
 */
package com.valtavex.ui.profile;

import androidx.lifecycle.SavedStateHandle;

import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SavedStateHandle> savedProvider;

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public ProfileViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The SavedStateHandle is taken from its provider at this moment, so the ViewModel receives
    // whatever handle that provider yields when get is called.
    return newInstance(apiProvider.get(), usersProvider.get(), savedProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SavedStateHandle> savedProvider) {
    return new ProfileViewModel_Factory(apiProvider, usersProvider, savedProvider);
  }

  public static ProfileViewModel newInstance(Api api, UserRepository users,
      SavedStateHandle saved) {
    return new ProfileViewModel(api, users, saved);
  }
}
