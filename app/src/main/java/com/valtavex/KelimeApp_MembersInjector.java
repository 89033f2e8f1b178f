/*
 * Fills KelimeApp's workerFactory field. create wraps a provider for HiltWorkerFactory, and
 * injectMembers takes one factory from it and writes it into the field through the static
 * injectWorkerFactory.
 */
package com.valtavex;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class KelimeApp_MembersInjector implements MembersInjector<KelimeApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public KelimeApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<KelimeApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new KelimeApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(KelimeApp instance) {
    // get() is called on every injectMembers call, so whether repeated injections receive the same
    // factory depends on how the provider is bound.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(KelimeApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
