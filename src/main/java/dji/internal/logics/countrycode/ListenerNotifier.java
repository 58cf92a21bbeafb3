/*
 * Runnable that delivers one country code change to one listener. CountryCodeProvider dispatches
 * one per listener through ThreadDispatcher, and run reads the provider's current code and source
 * when it runs, not when the task was created.
 */
package dji.internal.logics.countrycode;

final class ListenerNotifier implements Runnable
{
    private final CountryCodeProvider provider;
    private final CountryCodeProvider.CountryCodeListener listener;

    private ListenerNotifier(final CountryCodeProvider provider, final CountryCodeProvider.CountryCodeListener listener)
    {
        this.provider = provider;
        this.listener = listener;
    }

    public static Runnable create(final CountryCodeProvider countryCodeProvider, final CountryCodeProvider.CountryCodeListener countryCodeListener)
    {
        return new ListenerNotifier(countryCodeProvider, countryCodeListener);
    }

    public void run()
    {
        CountryCodeProvider.notifyListener(this.provider, this.listener);
    }
}
