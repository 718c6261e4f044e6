/*
 * Creates a payment through a REST API and hands the resulting checkout form to the UI. perform
 * builds the request body from the params and their extra data, then sends it on a background
 * thread through a lazily built Retrofit client whose interceptor adds idempotence and Basic auth
 * headers. On the main thread it then either stores generated HTML in SingletonClassApp and calls
 * the hosting CheckoutActivity, or shows an error toast. WFP_ConnectionString separately builds a
 * signed, form-encoded request string using calcHmac and bytesToHex.
 */
package com.talrafen.restaurant.catalog.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.SingletonClassApp;
import com.talrafen.restaurant.catalog.checkout.base.BasePaymentParams;
import com.talrafen.restaurant.catalog.checkout.base.PaymentProviderListener;
import com.talrafen.restaurant.catalog.checkout.base.PaymentService;
import com.talrafen.restaurant.catalog.checkout.rest.ExtraYandexKassaPosParams;
import com.talrafen.restaurant.catalog.checkout.rest.YandexKassaPosApi;
import com.talrafen.restaurant.catalog.checkout.rest.YandexKassaPosRequestDto;
import com.talrafen.restaurant.catalog.checkout.rest.YandexKassaPosResponseDto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YandexKassaPosService extends PaymentService {
    private final String TAG = "SmartPosService";

    /**
     * Both the adapter and the API are built on first use and then reused for every later call
     * from this instance.
     */
    private RestAdapter restAdapter;
    private YandexKassaPosApi spApi;

    /**
     * This is the same object as the base-class params, downcast in the constructor so the extra
     * fields can be reached.
     */
    private YandexKassaPosParams smartPosParams;

    /**
     * Must be a CheckoutActivity, because openSmartPosWidget casts it to call startpay;
     * getRestAdapter also reads the endpoint resource through it.
     */
    private Context context;

    public YandexKassaPosService(BasePaymentParams smartPosParams, PaymentProviderListener listener, Context context) {
        super(smartPosParams, listener);
        // The cast throws ClassCastException if the caller passes any other BasePaymentParams
        // subtype.
        this.smartPosParams = (YandexKassaPosParams) smartPosParams;
        this.context=context;
    }

    @Override
    public void perform() {
        YandexKassaPosRequestDto smartPosRequestDto = new YandexKassaPosRequestDto();

        ExtraYandexKassaPosParams extraSmartPosParams = smartPosParams.getExtraParams();

        YandexKassaPosRequestDto.Amount amount;
        amount = new YandexKassaPosRequestDto.Amount();
        // A currency of "РУБ" is sent as "RUB"; any other value is passed through as given.
        if(extraSmartPosParams.getCurrency().toString().equals("РУБ")){
            amount.setCurrency("RUB");
        }
        else
            amount.setCurrency(extraSmartPosParams.getCurrency().toString());

        // The amount is sent as its Java decimal text, e.g. 150.0 is sent as "150.0".
        amount.setValue(String.valueOf(smartPosParams.getAmountToBePaid()));
        smartPosRequestDto.setAmount(amount);

        YandexKassaPosRequestDto.Confirmation confirmation;
        confirmation = new YandexKassaPosRequestDto.Confirmation();
        confirmation.setType("embedded");
        smartPosRequestDto.setConfirmation(confirmation);
        smartPosRequestDto.setCapture(true);
        // The order id is reused as the payment description, and the interceptor also sends it as
        // the Idempotence-Key header.
        smartPosRequestDto.setDescription(smartPosParams.getOrderId());


        Log.e("yandex",extraSmartPosParams.getCurrency().toString());


        // The call runs on a new thread and results arrive on the main thread, since the toasts
        // and the activity call in openSmartPosWidget both touch the UI.
        getSpApi()
                .smartPosQuery(smartPosRequestDto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<YandexKassaPosResponseDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failure only shows a toast, and the flow stops without opening the
                        // payment form.
                        Toast.makeText(smartPosParams.getContext(),R.string.server_error,Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(YandexKassaPosResponseDto smartPosResponseDto) {

                        Log.d("yandexxx",smartPosResponseDto.getConfirmation().getConfirmationToken());
                        // Only a non-empty token leads to the form; a null or empty token gets the
                        // generic error toast.
                        if (!TextUtils.isEmpty(smartPosResponseDto.getConfirmation().getConfirmationToken())) {
                            Log.d("yandexxx",smartPosResponseDto.getConfirmation().getConfirmationToken()+"open activity");
                            // Builds a standalone HTML page that loads the provider's checkout
                            // script and renders the form into a div, passing the token and a
                            // fixed return URL; YandexKassaPosWidget watches for that return URL
                            // to detect completion.
                            String baseUrl = "<script src=\"https://kassa.yandex.ru/checkout-ui/v2.js\"></script>\n" +
                                    "\n" +
                                    "<!--HTML-элемент, в котором будет отображаться платежная форма-->\n" +
                                    "<div id=\"payment-form\"></div>\n" +
                                    "\n" +
                                    "<script>\n" +
                                    "//Инициализация виджета. Все параметры обязательные.\n" +
                                    "const checkout = new window.YandexCheckout({\n" +
                                    "    confirmation_token: '"+smartPosResponseDto.getConfirmation().getConfirmationToken()+"',    return_url: 'https://google.com', //Ссылка на страницу завершения оплаты\n" +
                                    "    error_callback(error) {\n" +
                                    "        //Обработка ошибок инициализации\n" +
                                    "    }\n" +
                                    "});\n" +
                                    "\n" +
                                    "//Отображение платежной формы в контейнере\n" +
                                    "checkout.render('payment-form');\n" +
                                    "</script>";
                            openSmartPosWidget(baseUrl);
                        } else {
                            Toast.makeText(smartPosParams.getContext(),R.string.error,Toast.LENGTH_SHORT).show();



                        }
                    }
                });
    }

    private boolean isCorrectCurrency(String currency) {
        return currency.toUpperCase().equals("RUB") ||
                currency.toUpperCase().equals("руб");
    }
    /**
     * Builds a URL-encoded request string with the currency fixed to UAH and one product line of
     * quantity 1 priced at the full amount, signed with calcHmac. Returns "" when signing throws.
     */
    public String WFP_ConnectionString () {
    	 String request_s = "";
      Long tsLong = System.currentTimeMillis()/1000;
    String ts = tsLong.toString();
    UUID aid = UUID.randomUUID();
    String payment_signature = "";
    String tarif_id = "";
    try {
    	Log.e("wayforpay",   smartPosParams.getExtraParams().getMerchantId());
     String tarif_name = smartPosParams.getPaymentPurpose();
          payment_signature = calcHmac(smartPosParams.getExtraParams().getMerchantId() +";"+ "www.merchant-domain.example"+";"+smartPosParams.getOrderId()+";" + smartPosParams.getOrderDate() + ";" + smartPosParams.getAmountToBePaid() + ";"+ "UAH" +";"  + tarif_name + ";1;"  + smartPosParams.getAmountToBePaid(), false);
         } catch (Exception e) {
           e.printStackTrace();
          return "";
         }

         try {
        	 Log.e("wayforpay",   smartPosParams.getExtraParams().getCurrency());
         // Text fields are URL-encoded as UTF-8 while the amounts are appended raw. orderNo joins
         // tarif_id, still empty, with the order id, so order 42 gives "|42", encoded as %7C42.
         request_s = "merchantAccount=" + URLEncoder.encode(smartPosParams.getExtraParams().getMerchantId(), "UTF-8") +
                 "&merchantAuthType=SimpleSignature"+
                 "&merchantDomainName=" + URLEncoder.encode("www.merchant-domain.example", "UTF-8") +
                 "&merchantSignature=" + URLEncoder.encode(payment_signature, "UTF-8") + 
                 "&orderReference=" + URLEncoder.encode(smartPosParams.getOrderId(), "UTF-8") + 
                 "&orderDate=" + URLEncoder.encode(smartPosParams.getOrderDate(), "UTF-8") + 
                 "&amount=" + smartPosParams.getAmountToBePaid()  +
                 "&currency=" + URLEncoder.encode("UAH", "UTF-8") +  
                 "&productName[]=" +  URLEncoder.encode(smartPosParams.getPaymentPurpose(), "UTF-8") +
                 "&productPrice[]=" + smartPosParams.getAmountToBePaid() + 
                 "&productCount[]=1" +
                 "&orderNo=" +  URLEncoder.encode( tarif_id + "|" + smartPosParams.getOrderId(), "UTF-8") +
                 "&clientAccountId="+"test" +
                 "&defaultPaymentSystem=card"    ;
       } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
       }

       // Returns "" if encoding failed, since request_s is only assigned once the whole
       // concatenation succeeds.
       return request_s;
     }
    /**
     * Signs src with HMAC-MD5 keyed by the extra params' secret key and returns the 16-byte digest
     * as 32 lowercase hex characters; the key bytes use the platform default charset while src is
     * encoded as UTF-8.
     */
    public String calcHmac (String src, boolean test_key) throws Exception {
        String key;

          key =smartPosParams.getExtraParams().getSecretKey();
     
         Mac mac = Mac.getInstance("HmacMD5");
         SecretKeySpec sk = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
         mac.init(sk);
         byte[] result = mac.doFinal(src.getBytes("UTF-8"));
         return bytesToHex(result);
     }

     private static String bytesToHex(byte[] hashInBytes) {
         StringBuilder sb = new StringBuilder();

         for (byte b : hashInBytes) {
             // %02x prints the unsigned value of each byte as two lowercase hex digits, so -1
             // gives "ff" and 10 gives "0a".
             sb.append(String.format("%02x", b));
         }
         return sb.toString();
    }


    /**
     * Stores the HTML in the app singleton and lets the hosting CheckoutActivity start the payment
     * screen; the cast throws if context is any other class.
     */
    private void openSmartPosWidget(String baseUrl) {
        Log.d("yandexxxxxxx", baseUrl);

        //сохранение url

        SingletonClassApp.getInstance().setUrl_kassa(baseUrl);


        ((CheckoutActivity) context).startpay ();

        Log.d("yandexxxx", baseUrl);
    }
    /**
     * Built once per service instance, so the Basic token is computed from the merchant id and
     * secret key only at first use. The interceptor reads the order id again on every request.
     */
    private RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            String basicAuth = smartPosParams.getExtraParams().getMerchantId()+":"+smartPosParams.getExtraParams().getSecretKey();

            // Basic auth token built from "merchantId:secretKey"
            String tokin = Base64.encodeToString(basicAuth.getBytes(), Base64.NO_WRAP);

            RequestInterceptor requestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    // Sending the order id as the idempotence key means repeated requests for the
                    // same order carry the same key.
                    request.addHeader("Idempotence-Key", smartPosParams.getOrderId());
                    request.addHeader("Authorization", "Basic " + tokin);

                }
            };

            restAdapter = new RestAdapter
                    .Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(context.getString(R.string.payment_url))
                    .setRequestInterceptor(requestInterceptor)
                    .build();
        }
        return restAdapter;
    }

    private YandexKassaPosApi getSpApi() {
        if (spApi == null) {
            // The Retrofit proxy is created once from the shared adapter and reused for later
            // calls.
            spApi = getRestAdapter().create(YandexKassaPosApi.class);
        }
        return spApi;
    }
}
