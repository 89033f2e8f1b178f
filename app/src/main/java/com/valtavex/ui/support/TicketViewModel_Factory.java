/*
 * Builds TicketViewModel instances from three providers: an Api, an OkHttpClient and a
 * SavedStateHandle. create stores the providers, get resolves each one in that order, and
 * newInstance passes the values to the view model constructor. The order must stay the same in the
 * fields, get and newInstance to match the constructor.
 */
package com.valtavex.ui.support;

import androidx.lifecycle.SavedStateHandle;

import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TicketViewModel_Factory implements Factory<TicketViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<SavedStateHandle> savedProvider;

  public TicketViewModel_Factory(Provider<Api> apiProvider, Provider<OkHttpClient> clientProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public TicketViewModel get() {
    // savedProvider is queried on every call like the others, so each view model receives whatever
    // handle that provider yields at the time of the request.
    return newInstance(apiProvider.get(), clientProvider.get(), savedProvider.get());
  }

  public static TicketViewModel_Factory create(Provider<Api> apiProvider,
      Provider<OkHttpClient> clientProvider, Provider<SavedStateHandle> savedProvider) {
    return new TicketViewModel_Factory(apiProvider, clientProvider, savedProvider);
  }

  public static TicketViewModel newInstance(Api api, OkHttpClient client, SavedStateHandle saved) {
    return new TicketViewModel(api, client, saved);
  }
}
