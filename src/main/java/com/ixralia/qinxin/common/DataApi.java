/*
 * Turns server replies into app beans. Each public method hands a url and a parameter map to
 * NetworkService (get, or post in getFanKui) together with an anonymous IJsonParser. That parser's
 * parse decodes the JSON text, and its onError maps request failures. Every outcome reaches the
 * caller through getHttpDataInterface, either as setHttpBackData with an R.id status code and a
 * payload, or as setHttpErrorBackString with a code and text. Apart from the two location methods,
 * a reply is an object whose state must equal success before its message field is decoded. Blank
 * bodies report http_nodata and caught exceptions report http_error.
 */
package com.ixralia.qinxin.common;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.AllReportType;
import com.ixralia.qinxin.bean.DataBean;
import com.ixralia.qinxin.bean.DianZhanBean;
import com.ixralia.qinxin.bean.DingDanBean;
import com.ixralia.qinxin.bean.GetMeiGui;
import com.ixralia.qinxin.bean.ImgBean;
import com.ixralia.qinxin.bean.Main3Bean;
import com.ixralia.qinxin.bean.MyPhotoInfoDianZhanBean;
import com.ixralia.qinxin.bean.MyPhotosItemBean;
import com.ixralia.qinxin.bean.Pois;
import com.ixralia.qinxin.bean.QinXinQuanBean;
import com.ixralia.qinxin.bean.QinXinTeamBean;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.net.IJsonParser;
import com.ixralia.qinxin.net.NetworkService;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no per-request data. Each method only builds one request and a one-off parser
 * for it, so nothing decoded by one call is carried into the next, and callers may share the
 * single instance from getInstance.
 */
public class DataApi {
    /**
     * Set lazily by getInstance. Being static and package-private, code in
     * com.ixralia.qinxin.common can also read or replace it directly.
     */
    static DataApi instance = null;

    /**
     * The constructor is public and empty, so new DataApi() also works. Such an object behaves
     * exactly like the shared one, because there are no fields that could differ.
     */
    public DataApi() {

    }

    /**
     * Synchronized on the class, so two threads calling at the same time cannot both see null and
     * each build an instance. After the first call it returns the same object, unless instance is
     * reassigned elsewhere in the package.
     */
    public static synchronized DataApi getInstance() {
        if (instance == null) {
            instance = new DataApi();
        }
        return instance;
    }

    /**
     * Loads one user. On state success the message text goes through
     * DataContentUtil.jsonStrToUserBean, and the listener gets two calls in order:
     * setHttpBackData(http_ok, user), then setHttpErrorBackString(http_ok, message) with the raw
     * message text. Any other state sends only the server's message as error text under
     * http_oknodata.
     */
    public void toLoad(final String url,
                       final Map<String, String> paramMap,
                       final getHttpDataInterface<UserBean> dataInterface) {
        // The parser object is created per call and passed with the caller's url and paramMap
        // unchanged. All result reporting below happens inside its callbacks, not in toLoad
        // itself, so toLoad returns before any listener call made from parse or onError.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    // A null or empty body never reaches the JSON parser. It is reported as
                    // http_nodata with a null user, so listeners must handle a null payload even
                    // on a code that is not an error.
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        // optString gives an empty string for a missing key, so a reply without
                        // state simply falls to the failure branch instead of throwing.
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            // message is taken as text, so an object value is passed to
                            // jsonStrToUserBean in its JSON text form.
                            UserBean userBean = DataContentUtil.jsonStrToUserBean(message);
                            dataInterface.setHttpBackData(R.id.http_ok, userBean);
                            dataInterface.setHttpErrorBackString(R.id.http_ok, message);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            // Request-level failures bypass parse. The numeric type is tested only once: 1 becomes
            // http_net and every other value http_error. The payload is null and the msg text is
            // dropped, so the listener never sees it.
            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 发说位置
     */
    public void FaShuoWeiZhi(final String url,
                             final Map<String, String> paramMap,
                             final getHttpDataInterface<ArrayList<Pois>> dataInterface) {
        // Parses a place list. Success here is status "0" rather than state success, and the
        // result field must be a JSON object whose pois field holds the array. Each element
        // becomes one Pois with id, title, address, category, lat, lng and _distance copied as
        // text.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            // The list is a field of the parser object, so each call to FaShuoWeiZhi gets a fresh
            // empty list. Every callback hands back this same list, including the error callbacks.
            // If parsing stops partway, entries built before the failure are still in it.
            ArrayList<Pois> arrayList=new ArrayList<Pois>();
            @Override
            public void parse(String result) {
                try {
                    // Unlike the user methods, every outcome here passes a non-null list, which is
                    // empty when nothing was parsed.
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        // An explicit empty default and the "0".equals(status) form mean a missing
                        // status is treated as not successful, never as an exception.
                        String status = jObject.optString("status","");
                        String mresult=jObject.optString("result");
                        if ("0".equals(status)){
                            // mresult is the result field as text and is parsed again here. When
                            // result is absent the text is empty, the constructor throws
                            // JSONException, and the call ends as http_error.
                            JSONObject pjObject=new JSONObject(mresult);
                            // pois is also read as text and re-parsed, so a missing pois key ends
                            // in http_error rather than in an empty list.
                            JSONArray joArray = new JSONArray(pjObject.optString("pois"));
                            for(int i=0;i < joArray.length();i++) {
                                Pois pois = new Pois();
                                JSONObject jObject1 = joArray.optJSONObject(i);
                                pois.setId(jObject1.optString("id"));
                                pois.setTitle(jObject1.optString("title"));
                                pois.setAddress(jObject1.optString("address"));
                                pois.setCategory(jObject1.optString("category"));
                                // location is parsed twice, once for lat and once for lng, from
                                // the same text. Example: location {"lat":1.5,"lng":2.5} gives lat
                                // "1.5" and lng "2.5" as strings. A point without a location
                                // object throws and stops the whole list.
                                pois.setLat(new JSONObject(jObject1.optString("location")).optString("lat"));
                                pois.setLng(new JSONObject(jObject1.optString("location")).optString("lng"));
                                pois.set_distance(jObject1.optString("_distance"));
                                arrayList.add(pois);
                            }
                            // The early return keeps the fall-through line below from also
                            // reporting http_nodata after a successful parse. Without it the
                            // listener would receive two results.
                            dataInterface.setHttpBackData(R.id.http_ok, arrayList);
                            return;
                        }
                        // Reached only when status is not "0". The reply parsed but reports no
                        // places, so the empty list goes out as http_nodata.
                        dataInterface.setHttpBackData(R.id.http_nodata, arrayList);
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, arrayList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, arrayList);
                }
            }

            @Override
            public void onError(int type, String msg) {

                // Same failure mapping as the rest of the class, but the parser's list is passed
                // instead of null.
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, arrayList);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, arrayList);
                }
            }
        });
    }

/**
     * 发说搜索位置
     */
    public void FaShuoWeiZhiSearch(final String url,
                             final Map<String, String> paramMap,
                             final getHttpDataInterface<ArrayList<Pois>> dataInterface) {
        // Decodes like FaShuoWeiZhi, except the array sits directly in the data field instead of
        // under result.pois. data is read as text and parsed as an array, so a missing data key
        // throws and ends as http_error with the list as built so far.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            // Per-request list shared by parse and onError, as in FaShuoWeiZhi. It is created
            // fresh for each call to FaShuoWeiZhiSearch.
            ArrayList<Pois> arrayList=new ArrayList<Pois>();
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("status","");
                        String mresult=jObject.optString("data");
                        if ("0".equals(status)){
                            JSONArray joArray = new JSONArray(mresult);
                            for(int i=0;i < joArray.length();i++) {
                                Pois pois = new Pois();
                                JSONObject jObject2 = joArray.optJSONObject(i);
                                pois.setId(jObject2.optString("id"));
                                pois.setTitle(jObject2.optString("title"));
                                pois.setAddress(jObject2.optString("address"));
                                pois.setCategory(jObject2.optString("category"));
                                // lat and lng come from two parses of the same location text. A
                                // missing location aborts the loop through JSONException.
                                pois.setLat(new JSONObject(jObject2.optString("location")).optString("lat"));
                                pois.setLng(new JSONObject(jObject2.optString("location")).optString("lng"));
                                pois.set_distance(jObject2.optString("_distance"));
                                arrayList.add(pois);
                            }
                            // As in FaShuoWeiZhi, returning here prevents the http_nodata report
                            // that follows the if block.
                            dataInterface.setHttpBackData(R.id.http_ok, arrayList);
                            return;
                        }
                        dataInterface.setHttpBackData(R.id.http_nodata, arrayList);
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, arrayList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, arrayList);
                }
            }

            @Override
            public void onError(int type, String msg) {

                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, arrayList);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, arrayList);
                }
            }
        });
    }

    /**
     * 获取GetCheckQXName是否有亲邪账号
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getCheckQXName(final String url,
                               final Map<String, String> paramMap,
                               final getHttpDataInterface<Boolean> dataInterface) {
        // Answers yes or no. A reply with state success yields true under http_ok, and any other
        // state also arrives under http_ok, but with false. Callers must therefore read the
        // Boolean, not just the code. Blank bodies give http_nodata and parse errors http_error,
        // both with false.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        // Only state is read; the message field is ignored entirely here.
                        String status = jObject.optString("state");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, true);
                        } else {
                            dataInterface.setHttpBackData(R.id.http_ok, false);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, false);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }
        });
    }

    /**
     * 获取GetCheckMobile是否有手机账号
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getCheckMobile(final String url,
                               final Map<String, String> paramMap,
                               final getHttpDataInterface<Boolean> dataInterface) {
        // Decodes exactly like getCheckQXName: state success means true, any other state means
        // false, and both arrive under http_ok.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        // As before, a missing state reads as empty and gives false rather than an
                        // exception.
                        String status = jObject.optString("state");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, true);
                        } else {
                            dataInterface.setHttpBackData(R.id.http_ok, false);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, false);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }
        });
    }

    /**
     *  实时更新用户地址
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getUpdateLocation(final String url,
                                 final Map<String, String> paramMap,
                                 final getHttpDataInterface<Boolean> dataInterface) {
        // Reports only whether the server answered with state success. The parameter map goes to
        // NetworkService untouched, and no location data is read back from the reply.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, true);
                        } else {
                            // A non-success state still uses http_ok, so false together with
                            // http_ok means the server answered but did not report success.
                            dataInterface.setHttpBackData(R.id.http_ok, false);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, false);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }
        });
    }
    /**
     * 验证码
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getSendMessage(final String url,
                               final Map<String, String> paramMap,
                               final getHttpDataInterface<Boolean> dataInterface) {
        // Only success is reported as data, with true under http_ok. A failing state sends the
        // server's message through setHttpErrorBackString under http_oknodata and never calls
        // setHttpBackData, so no false payload arrives in that case.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, true);
                        } else {
                            // The error text is the raw message field, which is an empty string if
                            // the server sent none.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, false);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }
        });
    }

    /**
     * 验证码
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getJudgeMessage(final String url,
                                final Map<String, String> paramMap,
                                final getHttpDataInterface<String> dataInterface) {
        // Returns the message text itself on success. Blank, parse-error and request-failure cases
        // pass an empty string instead of null, so setHttpBackData never receives null in this
        // method.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, message);
                        } else {
                            // A failing state is reported only as error text under http_oknodata;
                            // setHttpBackData is not called for it.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, "");
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, "");
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, "");
                }
            }
        });
    }
    /**
     * 修改用户密码
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getChangeUserPass(final String url,
                                  final Map<String, String> paramMap,
                                  final getHttpDataInterface<Boolean> dataInterface) {
        // Unlike getCheckQXName, a non-success state is reported as http_nodata with false. That
        // is the same code and value as a blank reply, so the listener cannot tell those two
        // apart. Only true under http_ok means the server reported success.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, true);
                        } else {
                            dataInterface.setHttpBackData(R.id.http_nodata, false);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, false);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, false);
                }
            }
        });
    }

    /**
     * 微信登陆去检测
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getCheckWX(final String url,
                           final Map<String, String> paramMap,
                           final getHttpDataInterface<String> dataInterface) {
        // On success the message text is the payload. On any other state the listener first gets
        // an empty string under http_ok, then the server's message under http_oknodata, in that
        // order. A blank body goes only through setHttpErrorBackString, with http_nodata and a
        // fixed text.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, message);
                        } else {
                            dataInterface.setHttpBackData(R.id.http_ok, "");
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        // This is the one blank-body path in the class that reports through the
                        // error-string callback instead of setHttpBackData.
                        dataInterface.setHttpErrorBackString(R.id.http_nodata, "登录失败！没有返回数据！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, "");
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, "");
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, "");
                }
            }
        });
    }

    /**
     * 获取getArountUsers
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getArountUsers(final String url,
                               final Map<String, String> paramMap,
                               final getHttpDataInterface<ArrayList<UserBean>> dataInterface) {
        // Builds one UserBean per element of the message array. getJSONArray throws when message
        // is missing or not an array, and the catch turns that into http_error.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        // The list is created before the state test but is only sent on success.
                        // An empty array still yields an empty list under http_ok, not
                        // http_nodata.
                        ArrayList<UserBean> userBeans = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONArray jsonArray = jObject.getJSONArray("message");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optString gives each element as text, so an object element
                                // reaches jsonStrToUserBean in its JSON form.
                                UserBean userBean = DataContentUtil.jsonStrToUserBean(jsonArray.optString(i));
                                userBeans.add(userBean);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, userBeans);
                        } else {
                            // A failing state sends message as error text. Here message is read
                            // only on this path, since on success it is an array.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getUserInfo(final String url,
                            final Map<String, String> paramMap,
                            final getHttpDataInterface<UserBean> dataInterface) {
        // Decodes like toLoad, except that success makes a single setHttpBackData call without the
        // extra message callback.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            UserBean userBean = DataContentUtil.jsonStrToUserBean(message);
                            dataInterface.setHttpBackData(R.id.http_ok, userBean);
                        } else {
                            // Non-success replies pass the server's message as error text under
                            // http_oknodata.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取所有的举报类型
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getAllReporType(final String url,
                                final Map<String, String> paramMap,
                                final getHttpDataInterface<ArrayList<AllReportType>> dataInterface) {
        // Each element must be an object holding reportTypeName and id, which go to the
        // AllReportType constructor in that order. A non-success state reports an empty error text
        // rather than the server's message.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        ArrayList<AllReportType> reportTypes = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONArray jsonArray = jObject.getJSONArray("message");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optJSONObject yields null for a non-object element. The next
                                // optString then throws inside the try, and the whole list ends as
                                // http_error.
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                AllReportType reportType = new AllReportType(
                                        jsonObject.optString("reportTypeName")
                                        , jsonObject.optString("id")
                                );
                                reportTypes.add(reportType);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, reportTypes);
                        } else {
                            // The server's message is not forwarded here; the listener only learns
                            // that the state was not success.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, "");
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 举报
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getReport(final String url,
                          final Map<String, String> paramMap,
                          final getHttpDataInterface<String> dataInterface) {
        // On success the message text is returned. On failure the listener receives two calls with
        // http_oknodata and the same message: first setHttpBackData, then setHttpErrorBackString.
        // Blank and error paths pass null.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {

                            dataInterface.setHttpBackData(R.id.http_ok, message);
                        } else {
                            // This failure path reports through both callbacks, so a listener that
                            // handles both will react twice.
                            dataInterface.setHttpBackData(R.id.http_oknodata, message);
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 我的相册星期统计
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getGetAllImgs(final String url,
                              final Map<String, String> paramMap,
                              final getHttpDataInterface<DataBean> dataInterface) {
        // Decodes a user together with their posted items. message.userInfo becomes the DataBean's
        // UserBean, and each imageInfo element becomes a MyPhotosItemBean. A missing imageInfo
        // array is tolerated and yields an empty item list. message itself must be an object,
        // because a null jsonObject throws at once and ends as http_error.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        DataBean myPhotoBean = new DataBean();
                        ArrayList<MyPhotosItemBean> photosBeans = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONObject jsonObject = jObject.optJSONObject("message");
                            // userInfo is taken as text, so an object value is passed to
                            // jsonStrToUserBean in JSON form.
                            String userInfo = jsonObject.optString("userInfo");
                            UserBean userBean = DataContentUtil.jsonStrToUserBean(userInfo);
                            JSONArray jsonArray = jsonObject.optJSONArray("imageInfo");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MyPhotosItemBean photosItemBean = new MyPhotosItemBean();
                                    // getJSONObject throws for a non-object element, so one bad
                                    // element fails the whole reply as http_error.
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.optString("id");
                                    String userId = object.optString("userId");
                                    // Both flags default to "0" when absent, so the type test
                                    // below compares against "0" rather than an empty string.
                                    String isVedio = object.optString("isVedio","0");
                                    String isImage = object.optString("isImage","0");
                                    String MediaPaths = object.optString("MediaPaths");
                                    String message = object.optString("message");
                                    String pubTime = object.optString("pubTime");
                                    String rosePriseNum = object.optString("rosePriseNum");
                                    String lovePriseNum = object.optString("lovePriseNum");
                                    String Location = object.optString("Location");
                                    String thumbPath = object.optString("thumbPath");
                                    // Type derivation: isImage "1" gives "1" whatever isVedio
                                    // holds, since it is tested first. isImage "0" with isVedio
                                    // "1" gives "2". Anything else stays "0". Example: isImage "1"
                                    // and isVedio "1" gives "1".
                                    String type = "0";
                                    if (isImage.equals("1")) {
                                        type = "1";
                                    } else if (isVedio.equals("1")) {
                                        type = "2";
                                    }
                                    // pubTime is formatted with DateUtil.longToString and compared
                                    // with DateUtil.getCurrentDayLastTime() through
                                    // DateUtil.getDiffDays. The resulting int is stored with
                                    // setTimeDir, while setTime below keeps the raw pubTime.
                                    String time = DateUtil.longToString(pubTime);
                                    int dats = DateUtil.getDiffDays(time, DateUtil.getCurrentDayLastTime());
                                    photosItemBean.setTimeDir(dats);
                                    photosItemBean.setType(type);
                                    photosItemBean.setLovePriseNum(lovePriseNum);
                                    photosItemBean.setRosePriseNum(rosePriseNum);
                                    photosItemBean.setLocation(Location);
                                    photosItemBean.setThumbPath(thumbPath);
                                    // The post's message text fills both info and title.
                                    photosItemBean.setInfo(message);
                                    photosItemBean.setTitle(message);
                                    photosItemBean.setItemid(id);
                                    photosItemBean.setTime(pubTime);
                                    // The user id, raw MediaPaths, derived type and thumbPath are
                                    // handed over together. This method builds no media URLs
                                    // itself.
                                    photosItemBean.setMediaPaths(userId, MediaPaths, type, thumbPath);
                                    photosBeans.add(photosItemBean);
                                }
                            }
                            // The item list and the user are both set before the single http_ok
                            // callback, which is sent even when the list is empty.
                            myPhotoBean.setPhotosItemBeans(photosBeans);
                            myPhotoBean.setUserBean(userBean);
                            dataInterface.setHttpBackData(R.id.http_ok, myPhotoBean);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取亲邪圈
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getQinXinQuan(final String url,
                              final Map<String, String> paramMap,
                              final getHttpDataInterface<DataBean> dataInterface) {
        // Decodes a feed. message.userInfo becomes the DataBean's own UserBean, and each
        // friendInfo element pairs an info object with an img object. info gives the poster's user
        // fields; img gives the post text, media, and love and rose lists. Together they make one
        // QinXinQuanBean.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        DataBean myPhotoBean = new DataBean();
                        ArrayList<QinXinQuanBean> photosBeans = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONObject jsonObject = jObject.optJSONObject("message");
                            // optJSONObject returns null when userInfo is missing, and calling
                            // toString on null throws. The catch then reports http_error, so a
                            // reply without userInfo yields no feed at all.
                            UserBean userBean = DataContentUtil.jsonStrToUserBean
                                    (jsonObject.optJSONObject("userInfo").toString());
                            // A missing friendInfo array leaves the list empty and skips the loop.
                            JSONArray jsonArray = jsonObject.optJSONArray("friendInfo");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //用户信息

                                    QinXinQuanBean qinXinQuanBean = new QinXinQuanBean();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    JSONObject jsonObject2 = object.optJSONObject("info");
                                    // A post without info is still added, just without user name,
                                    // signature, avatar, id or UserBean.
                                    if (jsonObject2 != null) {
                                        UserBean userBean2 = DataContentUtil.jsonStrToUserBean(jsonObject2.toString());
                                        qinXinQuanBean.setUserBean(userBean2);
                                        qinXinQuanBean.setUsername(userBean2.getUsername());//名字
                                        qinXinQuanBean.setUserremark(userBean2.getRemark());//个性签名
                                        qinXinQuanBean.setUserimg(userBean2.getUserimg());//头像
                                        qinXinQuanBean.setUserid(userBean2.getUserid());//用户id

                                    }
                                    //图片信息
                                    JSONObject jsonObject3 = object.optJSONObject("img");
                                    // A missing img object is replaced by an empty one. The reads
                                    // below then return defaults: empty strings, false for
                                    // isPrised, and no media.
                                    if (jsonObject3 == null) {
                                        jsonObject3 = new JSONObject("{}");
                                    }
                                    String pubTime = jsonObject3.optString("pubTime");
                                    String Location = jsonObject3.optString("Location");
                                    String id = jsonObject3.optString("id");
                                    boolean isPrised = jsonObject3.optBoolean("isPrised", false);
                                    String message = jsonObject3.optString("message");
                                    // The time is stored already formatted through
                                    // DateUtil.longToString, not as the raw pubTime.
                                    qinXinQuanBean.setTime(DateUtil.longToString(pubTime));//日期

                                    qinXinQuanBean.setPrised(isPrised);//是否已经赞过
                                    qinXinQuanBean.setId(id);//id
                                    qinXinQuanBean.setUsercontent(message);//内容
                                    qinXinQuanBean.setLocation(Location);//位置

                                    String MediaPaths = jsonObject3.optString("MediaPaths");
                                    ArrayList<ImgBean> imgs = new ArrayList<ImgBean>();
                                    // For image posts, MediaPaths is a semicolon list of
                                    // comma-separated name, width and height entries. Example:
                                    // "a.jpg,640,480;b.jpg" gives two ImgBeans. The first is
                                    // URL_WEB_PATH/upload/images/<userId>/a.jpg with width 640 and
                                    // height 480. The second is .../b.jpg with no size, because
                                    // sizes are copied only when an entry has exactly three parts.
                                    if (jsonObject3.optString("isImage").equals("1") && (MediaPaths != null) && (!MediaPaths.isEmpty())) {
                                        String[] imgsmedia = MediaPaths.split(";");
                                        for (int j = 0; j < imgsmedia.length; j++) {
                                            String[] imginfo = imgsmedia[j].split(",");
                                            // String.split drops trailing empty parts, so a
                                            // segment made only of commas gives an empty array and
                                            // is skipped. Any other segment yields at least one
                                            // part.
                                            if (imginfo.length > 0) {
                                                ImgBean imgBean = new ImgBean();
                                                imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/"
                                                        + jsonObject3.optString("userId") + "/" + imginfo[0]);
                                                if (imginfo.length == 3) {
                                                    imgBean.setImgwidth(imginfo[1]);
                                                    imgBean.setImghigh(imginfo[2]);
                                                }
                                                imgBean.setType("1");
                                                imgs.add(imgBean);
                                            }
                                        }
                                    }
                                    //视频
                                    else if (jsonObject3.optString("isVedio").equals("1") && (MediaPaths != null) && (!MediaPaths.isEmpty())) {
                                        ImgBean imgBean = new ImgBean();
                                        imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/vedios/"
                                                + jsonObject3.optString("userId") + "/" + MediaPaths);
                                        String thumbPath = jsonObject3.optString("thumbPath");
                                        imgBean.setType("2");//视频

                                        imgBean.setThumbPath(Constant.URL_WEB_PATH + "/upload/images/"
                                                + jsonObject3.optString("userId") + "/" + thumbPath);
                                        imgs.add(imgBean);
                                    }
                                    qinXinQuanBean.setImgs(imgs);
                                    ArrayList<UserBean> heartpersons = new ArrayList<>();
                                    // imagePrise may be absent. An empty object stands in, so both
                                    // prise arrays read as null and their lists stay empty.
                                    JSONObject objects = jsonObject3.optJSONObject("imagePrise");
                                    if (objects == null) {
                                        objects = new JSONObject("{}");
                                    }
                                    JSONArray hearArray = objects.optJSONArray("lovePrise");
                                    // Each lovePrise element is passed as text to
                                    // jsonStrToUserBean, and the results form the heart list. The
                                    // rosePrise loop below builds the rose list the same way.
                                    if (hearArray != null && !hearArray.toString().isEmpty()) {
                                        for (int j = 0; j < hearArray.length(); j++) {

                                            UserBean userBean3 = DataContentUtil.jsonStrToUserBean(hearArray.optString(j));
                                            heartpersons.add(userBean3);
                                        }
                                    }
                                    JSONArray roseArray = objects.optJSONArray("rosePrise");
                                    ArrayList<UserBean> rosepersons = new ArrayList<>();
                                    if (roseArray != null && !roseArray.toString().isEmpty()) {
                                        for (int j = 0; j < roseArray.length(); j++) {
                                            UserBean userBean3 = DataContentUtil.jsonStrToUserBean(roseArray.optString(j));
                                            rosepersons.add(userBean3);
                                        }
                                    }
                                    // Both lists are always set, possibly empty, so the bean never
                                    // holds null for them from this method.
                                    qinXinQuanBean.setRosepersons(rosepersons);//送花的人们
                                    qinXinQuanBean.setHeartpersons(heartpersons);//点心的人们
                                    photosBeans.add(qinXinQuanBean);
                                }

                            }
                            myPhotoBean.setQinXinQuanBeans(photosBeans);
                            myPhotoBean.setUserBean(userBean);
                            // An empty feed is reported twice, in this order: an error text under
                            // http_oknodata, then the DataBean under http_ok. The DataBean still
                            // carries the user.
                            if (photosBeans.size() < 1) {
                                dataInterface.setHttpErrorBackString(R.id.http_oknodata, "没有数据了！");
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, myPhotoBean);
                        } else {
                            // A failing state forwards the server's message as error text.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获得随机通话
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getSuiJiCall(final String url,
                             final Map<String, String> paramMap,
                             final getHttpDataInterface<UserBean> dataInterface) {
        // Decodes like getUserInfo: the message text of a success reply becomes one UserBean.
        // Failure sends the message as error text under http_oknodata.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");

                        if (status.equals("success")) {
                            UserBean userBean = DataContentUtil.jsonStrToUserBean(message);
                            dataInterface.setHttpBackData(R.id.http_ok, userBean);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 详情上的小图片
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getOneImg(final String url,
                          final Map<String, String> paramMap,
                          final getHttpDataInterface<ArrayList<ImgBean>> dataInterface) {
        // Decodes one post from the message object into a list of ImgBeans. Image posts get one
        // ImgBean per image; video and text posts get a single entry. Every entry carries the
        // post's rose and love counts, its isPrised flag, id, text and pubTime.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        ArrayList<ImgBean> imgBeans = new ArrayList<>();
                        if (status.equals("success")) {
                            // message is parsed again as an object, so a success reply whose
                            // message is not an object throws and ends as http_error.
                            JSONObject jsonObject = new JSONObject(message);
                            String id = jsonObject.optString("id");
                            String userId = jsonObject.optString("userId");
                            String isVedio = jsonObject.optString("isVedio");
                            String isImage = jsonObject.optString("isImage");
                            String MediaPaths = jsonObject.optString("MediaPaths");
                            String mmessage = jsonObject.optString("message");
                            String pubTime = jsonObject.optString("pubTime");
                            String rosePriseNum = jsonObject.optString("rosePriseNum");
                            String lovePriseNum = jsonObject.optString("lovePriseNum");
                            String Location = jsonObject.optString("Location");
                            String thumbPath = jsonObject.optString("thumbPath");
                            // isPrised defaults to false when the key is absent.
                            boolean isPrised = jsonObject.optBoolean("isPrised", false);
                            //大图
                            if (isImage.equals("1")) {
                                // The image test runs first, so a post flagged as both image and
                                // video is handled as images. MediaPaths is split as in
                                // getQinXinQuan, but only the name part is used; width and height
                                // are not copied here.
                                String[] images = MediaPaths.split(";");
                                for (int i = 0; i < images.length; i++) {
                                    ImgBean imgBean = new ImgBean();
                                    String[] imginfo = images[i].split(",");
                                    if (imginfo.length > 0) {
                                        imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" + userId + "/" + imginfo[0]);
                                        imgBean.setImghua(rosePriseNum);
                                        imgBean.setImgzhan(lovePriseNum);
                                        imgBean.setPrised(isPrised);//是否赞过
                                        imgBean.setImgid(id);
                                        imgBean.setType("1");
                                        imgBean.setImginfo(mmessage);
                                        imgBean.setPubtime(pubTime);
                                        imgBeans.add(imgBean);
                                    }
                                }
                            }
                            //视频
                            else if (isVedio.equals("1")) {
                                ImgBean imgBean = new ImgBean();
                                // For video, the image URL is the thumbnail under /upload/images/,
                                // and the playable file goes to setVideopath under
                                // /upload/vedios/.
                                imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" + userId + "/"
                                        + thumbPath);
                                imgBean.setVideopath(Constant.URL_WEB_PATH + "/upload/vedios/" + userId +
                                        "/" + MediaPaths);
                                imgBean.setImghua(rosePriseNum);
                                imgBean.setImgzhan(lovePriseNum);
                                imgBean.setPrised(isPrised);//是否赞过
                                imgBean.setImgid(id);

                                imgBean.setImginfo(mmessage);
                                imgBean.setType("2");
                                imgBean.setPubtime(pubTime);
                                imgBeans.add(imgBean);
                            }
                            //文字
                            else {
                                // Posts with neither flag set to "1" still produce one ImgBean,
                                // with type "0" and no URL.
                                ImgBean imgBean = new ImgBean();
                                imgBean.setImghua(rosePriseNum);
                                imgBean.setImgzhan(lovePriseNum);
                                imgBean.setImginfo(mmessage);
                                imgBean.setType("0");
                                imgBean.setPrised(isPrised);//是否赞过
                                imgBean.setImgid(id);

                                imgBean.setPubtime(pubTime);
                                imgBeans.add(imgBean);
                            }
                            // Sent once, after whichever branch ran, with the list built above.
                            dataInterface.setHttpBackData(R.id.http_ok, imgBeans);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 主页图片的详细情况
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getInfoImg(final String url,
                           final Map<String, String> paramMap,
                           final getHttpDataInterface<MyPhotoInfoDianZhanBean> dataInterface) {
        // Decodes a post detail. message.pubUserInfo is the poster and message.imgInfo is the
        // post. message.priseInfo holds the users who sent roses, stored as huaUser, and those who
        // sent love, stored as dianzhanUser.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        MyPhotoInfoDianZhanBean myPhotoInfoDianZhanBean = new MyPhotoInfoDianZhanBean();
                        //点赞列表

                        if (status.equals("success")) {
                            JSONObject jsonObject = new JSONObject(message);
                            UserBean userBean = DataContentUtil.jsonStrToUserBean(jsonObject.optString("pubUserInfo"));
                            myPhotoInfoDianZhanBean.setUserBean(userBean);
                            //图片信息赞等
                            JSONObject imgInfo = jsonObject.optJSONObject("imgInfo");
                            ArrayList<ImgBean> imgBeans = new ArrayList<>();
                            // imgInfo is required. When it is missing, optJSONObject returns null,
                            // this first read throws, and the result is http_error.
                            String img_id = imgInfo.optString("id");
                            String img_userId = imgInfo.optString("userId");
                            String img_isVedio = imgInfo.optString("isVedio");
                            String img_isImage = imgInfo.optString("isImage");
                            String img_MediaPaths = imgInfo.optString("MediaPaths");
                            String img_message = imgInfo.optString("message");
                            String img_pubTime = imgInfo.optString("pubTime");
                            String img_Location = imgInfo.optString("Location");
                            String img_thumbPath = imgInfo.optString("thumbPath");
                            String img_rosePriseNum = imgInfo.optString("rosePriseNum");
                            String img_lovePriseNum = imgInfo.optString("lovePriseNum");
                            // optBoolean without a default returns false when the key is absent or
                            // not a boolean.
                            boolean img_isPrised = imgInfo.optBoolean("isPrised");
                            String ttype;
                            //大图
                            if (img_isImage.equals("1")) {
                                // ttype records which branch ran: "1" for images, "2" for video,
                                // "0" for text. It becomes the detail bean's type and matches the
                                // type on each ImgBean.
                                ttype = "1";
                                // Splitting matches getOneImg: only the name before the first
                                // comma is used for each semicolon entry.
                                String[] images = img_MediaPaths.split(";");
                                for (int i = 0; i < images.length; i++) {
                                    ImgBean imgBean = new ImgBean();
                                    String[] imginfo = images[i].split(",");
                                    if (imginfo.length > 0) {
                                        imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" + img_userId + "/" + imginfo[0]);
                                        imgBean.setImghua(img_rosePriseNum);
                                        imgBean.setImgzhan(img_lovePriseNum);
                                        imgBean.setPrised(img_isPrised);//是否赞过
                                        imgBean.setImgid(img_id);
                                        imgBean.setType("1");
                                        imgBean.setImginfo(img_message);
                                        imgBeans.add(imgBean);
                                    }
                                }
                            }
                            //视频
                            else if (img_isVedio.equals("1")) {
                                ttype = "2";
                                ImgBean imgBean = new ImgBean();
                                // The video entry's image URL points at the thumbnail, and the
                                // video file goes to setVideopath.
                                imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" + img_userId + "/"
                                        + img_thumbPath);
                                imgBean.setVideopath(Constant.URL_WEB_PATH + "/upload/vedios/" + img_userId +
                                        "/" + img_MediaPaths);
                                imgBean.setImghua(img_rosePriseNum);
                                imgBean.setImgzhan(img_lovePriseNum);
                                imgBean.setPrised(img_isPrised);//是否赞过
                                imgBean.setImgid(img_id);

                                imgBean.setImginfo(img_message);
                                imgBean.setType("2");
                                imgBeans.add(imgBean);
                            }
                            //文字
                            else {
                                ttype = "0";
                                ImgBean imgBean = new ImgBean();
                                imgBean.setImghua(img_rosePriseNum);
                                imgBean.setImgzhan(img_lovePriseNum);
                                imgBean.setImginfo(img_message);
                                imgBean.setType("0");
                                imgBean.setPrised(img_isPrised);//是否赞过
                                imgBean.setImgid(img_id);
                                imgBeans.add(imgBean);
                            }
                            // The detail bean copies the post id, prise flag, text and location.
                            // Its time is the raw pubTime, without DateUtil formatting.
                            myPhotoInfoDianZhanBean.setType(ttype);
                            myPhotoInfoDianZhanBean.setId(img_id);
                            myPhotoInfoDianZhanBean.setImgBeans(imgBeans);
                            myPhotoInfoDianZhanBean.setDianZhan(img_isPrised);//是否赞过
                            myPhotoInfoDianZhanBean.setTime(img_pubTime);
                            myPhotoInfoDianZhanBean.setContent(img_message);
                            myPhotoInfoDianZhanBean.setLocation(img_Location);

                            ArrayList<UserBean> huaUser = new ArrayList<>();
                            JSONObject priseInfo = jsonObject.optJSONObject("priseInfo");
                            if(priseInfo==null)
                                priseInfo = new JSONObject("{}") ;
                            JSONObject rosePrise = priseInfo.optJSONObject("rosePrise");
                            if(rosePrise==null)
                                rosePrise = new JSONObject("{}") ;
                            JSONArray priseUser = rosePrise.optJSONArray("priseUser");
                            if(priseUser==null)
                                priseUser = new JSONArray("[]") ;

                            for (int j = 0; j < priseUser.length(); j++) {
                                // Elements must be objects. A non-object makes optJSONObject
                                // return null and toString throw, which aborts the whole detail as
                                // http_error.
                                UserBean priseUserBean = DataContentUtil.jsonStrToUserBean(priseUser.optJSONObject(j).toString());
                                huaUser.add(priseUserBean);
                            }
                            myPhotoInfoDianZhanBean.setHuaUser(huaUser);

                            ArrayList<UserBean> dianzhanUser = new ArrayList<>();
                            // Reuses the same priseInfo, which by now is non-null, and looks up
                            // lovePrise with the same fallbacks as rosePrise.
                            JSONObject lovePrise = priseInfo.optJSONObject("lovePrise");
                            if(lovePrise==null)
                                lovePrise = new JSONObject("{}") ;
                            JSONArray priseUser2 = lovePrise.optJSONArray("priseUser");
                            if(priseUser2==null)
                                priseUser2 = new JSONArray("[]") ;
                            for (int j = 0; j < priseUser2.length(); j++) {
                                UserBean priseUserBean2 = DataContentUtil.jsonStrToUserBean(priseUser2.optJSONObject(j).toString());
                                dianzhanUser.add(priseUserBean2);
                            }
                            myPhotoInfoDianZhanBean.setDianzhanUser(dianzhanUser);

                            // The single success callback is sent only after both user lists are
                            // attached.
                            dataInterface.setHttpBackData(R.id.http_ok, myPhotoInfoDianZhanBean);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides the stack trace, the exception message is printed to standard
                    // output.
                    System.out.println("----------Exception------------" + e.getMessage());
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }


    /**
     * 获取通讯录
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getContacts(final String url,
                            final Map<String, String> paramMap,
                            final getHttpDataInterface<ArrayList<UserBean>> dataInterface) {
        // message is read as text and parsed as an array, so a success reply whose message is not
        // an array throws and ends as http_error.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");

                        ArrayList<UserBean> userBeans = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONArray jsonArray = new JSONArray(message);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Non-object entries are swapped for an empty object, so every
                                // array element still yields one UserBean and the list length
                                // matches the array.
                                if(jsonObject==null)
                                    jsonObject = new JSONObject("{}") ;
                                UserBean userBean = DataContentUtil.jsonStrToUserBean(jsonObject.toString());
                                userBeans.add(userBean);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, userBeans);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("----------Exception------------"+e.getMessage());
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取所有的申请
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getAllLoseapply(final String url,
                                final Map<String, String> paramMap,
                                final getHttpDataInterface<ArrayList<UserBean>> dataInterface) {
        // Each entry carries a userInfo object, a subject and an isThrough flag. The user is built
        // from userInfo and then annotated with the other two.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");

                        ArrayList<UserBean> userBeans = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONArray jsonArray = new JSONArray(message);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if(jsonObject==null)
                                    jsonObject = new JSONObject("{}") ;
                                // A missing userInfo is replaced by an empty object, so the entry
                                // still produces a UserBean.
                                JSONObject jsonObject2 = jsonObject.optJSONObject("userInfo");
                                if(jsonObject2==null)
                                    jsonObject2 = new JSONObject("{}") ;


                                UserBean userBean = DataContentUtil.jsonStrToUserBean(jsonObject2.toString());
                                String subject = jsonObject.optString("subject");
                                // isThrough defaults to "0". Only "0" means not received, so any
                                // other text such as "1" sets receive to true, and a missing flag
                                // gives false.
                                if (jsonObject.optString("isThrough", "0").equals("0")) {
                                    userBean.setReceive(false);
                                } else {
                                    userBean.setReceive(true);
                                }
                                // subject is stored as the user's apply text.
                                userBean.setApplyStr(subject);
                                userBeans.add(userBean);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, userBeans);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("----------Exception------------"+e.getMessage());
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * getCallPrice 获取通话分钟的价格
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getCallPrice(final String url,
                             final Map<String, String> paramMap,
                             final getHttpDataInterface<Map<String, Float>> dataInterface) {
        // Returns a map with exactly two keys, userPrice and callTotalTime, both as floats.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");

                        Map<String, Float> map = new HashMap<>();
                        if (status.equals("success")) {
                            // message is parsed again as an object; a non-object message throws
                            // and gives http_error.
                            JSONObject jsonObject = new JSONObject(message);
                            String userPrice = jsonObject.optString("userPrice");
                            // userPrice arrives as text. If it is missing or not a number, the
                            // inner catch leaves it at 0 and parsing continues. Example: "0.5"
                            // gives 0.5f, and "" gives 0.
                            float userPricef = 0;
                            try {
                                userPricef = Float.parseFloat(userPrice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // callTotalTime is read as an int, defaulting to 0, and widened to
                            // float. Example: {"userPrice":"2","callTotalTime":30} gives userPrice
                            // 2.0 and callTotalTime 30.0.
                            float callTotalTime = jsonObject.optInt("callTotalTime", 0);
                            map.put("userPrice", userPricef);
                            map.put("callTotalTime", callTotalTime);
                            dataInterface.setHttpBackData(R.id.http_ok, map);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("----------Exception------------"+e.getMessage());
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * GetAllDianZhanOrHua 查看所有的点赞或则是花的信息
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getAllDianZhanOrHua(final String url,
                                    final Map<String, String> paramMap,
                                    final getHttpDataInterface<DianZhanBean> dataInterface) {
        // Decodes two optional arrays from message. lovePrise entries become DianZhanBeans of type
        // "0", stored as dianZhanBeans. rosePrise entries become type "1", stored as huaBeans,
        // with the post's rose count. Each entry holds priseId, an imageInfo object for the post
        // and userinfo text for the user.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        DianZhanBean myBean = new DianZhanBean();
                        if (status.equals("success")) {
                            JSONObject jsonObject = new JSONObject(message);
                            // has guards each array, so a reply with neither key still returns an
                            // empty DianZhanBean under http_ok. getJSONArray throws if the key is
                            // present but not an array.
                            if (jsonObject.has("lovePrise")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("lovePrise");
                                ArrayList<DianZhanBean> beans = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    DianZhanBean bean = new DianZhanBean();
                                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                    String priseId = jsonObject2.optString("priseId");
                                    // imageInfo must be an object. If it is missing, jsonObject3
                                    // is null, the next read throws, and the whole reply ends as
                                    // http_error.
                                    JSONObject jsonObject3 = jsonObject2.optJSONObject("imageInfo");
                                    String id = jsonObject3.optString("id");
                                    String userId = jsonObject3.optString("userId");
                                    String isVedio = jsonObject3.optString("isVedio");
                                    String isImage = jsonObject3.optString("isImage");
                                    String MediaPaths = jsonObject3.optString("MediaPaths");
                                    String message1 = jsonObject3.optString("message");
                                    String pubTime = jsonObject3.optString("pubTime");
                                    String Location = jsonObject3.optString("Location");
                                    String thumbPath = jsonObject3.optString("thumbPath");
                                    String userinfo = jsonObject2.optString("userinfo");

                                    bean.setId(priseId);
                                    bean.setImgid(id);
                                    bean.setUserid(userId);
                                    bean.setMessage(message1);
                                    bean.setLocation(Location);
                                    // The time is stored formatted through DateUtil.longToString.
                                    bean.setTime(DateUtil.longToString(pubTime));
                                    ArrayList<ImgBean> imagebeans = new ArrayList<>();
                                    // Image handling matches the image branch in getQinXinQuan,
                                    // and the post text is also copied into every ImgBean. The
                                    // bean's imgtype records which branch ran.
                                    if (isImage.equals("1") && (MediaPaths != null) && (!MediaPaths.isEmpty())) {
                                        bean.setImgtype("1");
                                        String[] imgsmedia = MediaPaths.split(";");
                                        for (int j = 0; j < imgsmedia.length; j++) {
                                            String[] imginfo = imgsmedia[j].split(",");
                                            if (imginfo.length > 0) {
                                                ImgBean imgBean = new ImgBean();
                                                imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" +
                                                                userId + "/" + imginfo[0]
                                                );
                                                if (imginfo.length == 3) {
                                                    imgBean.setImgwidth(imginfo[1]);
                                                    imgBean.setImghigh(imginfo[2]);
                                                }
                                                imgBean.setImginfo(message1);
                                                imgBean.setType("1");
                                                imagebeans.add(imgBean);
                                            }
                                        }
                                    }
                                    //视频
                                    else if (isVedio.equals("1") && (MediaPaths != null) && (!MediaPaths.isEmpty())) {
                                        bean.setImgtype("2");
                                        ImgBean imgBean = new ImgBean();
                                        imgBean.setThumbPath(Constant.URL_WEB_PATH + "/upload/vedios/" + userId + "/"
                                                        + MediaPaths
                                        );
                                        imgBean.setType("2");//视频
                                        imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" + userId + "/"
                                                        + thumbPath
                                        );
                                        imgBean.setImginfo(message1);
                                        imagebeans.add(imgBean);
                                    }
                                    //文字
                                    else {
                                        // Text posts still get one ImgBean of type "0", carrying
                                        // only the text.
                                        bean.setImgtype("0");
                                        ImgBean imgBean = new ImgBean();
                                        imgBean.setType("0");
                                        imgBean.setImginfo(message1);
                                        imagebeans.add(imgBean);
                                    }
                                    bean.setType("0");//type 赞=0,花=1
                                    bean.setImgs(imagebeans);
                                    // The user comes from the entry's userinfo text, not from
                                    // imageInfo.
                                    UserBean userBean = DataContentUtil.jsonStrToUserBean(userinfo);
                                    bean.setUserBean(userBean);
                                    beans.add(bean);
                                    // The list setter runs inside the loop, so an empty lovePrise
                                    // array leaves dianZhanBeans unset, just as a missing key
                                    // does.
                                    myBean.setDianZhanBeans(beans);
                                }
                            }
                            if (jsonObject.has("rosePrise")) {
                                JSONArray jsonArray2 = jsonObject.getJSONArray("rosePrise");
                                ArrayList<DianZhanBean> beans2 = new ArrayList<>();
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    DianZhanBean bean2 = new DianZhanBean();
                                    JSONObject jsonObject2 = jsonArray2.optJSONObject(i);
                                    String priseId = jsonObject2.optString("priseId");
                                    JSONObject jsonObject3 = jsonObject2.optJSONObject("imageInfo");
                                    String id = jsonObject3.optString("id");
                                    String userId = jsonObject3.optString("userId");
                                    String isVedio = jsonObject3.optString("isVedio");
                                    String isImage = jsonObject3.optString("isImage");
                                    String MediaPaths = jsonObject3.optString("MediaPaths");
                                    String message1 = jsonObject3.optString("message");
                                    String pubTime = jsonObject3.optString("pubTime");
                                    String Location = jsonObject3.optString("Location");
                                    String thumbPath = jsonObject3.optString("thumbPath");
                                    String userinfo = jsonObject2.optString("userinfo");
                                    // Only rose entries copy rosePriseNum, storing it as RoseNum.
                                    String RoseNum = jsonObject3.optString("rosePriseNum");
                                    bean2.setId(priseId);
                                    bean2.setRoseNum(RoseNum);
                                    bean2.setImgid(id);
                                    bean2.setUserid(userId);
                                    bean2.setMessage(message1);
                                    bean2.setLocation(Location);
                                    bean2.setTime(DateUtil.longToString(pubTime));
                                    ArrayList<ImgBean> imagebeans = new ArrayList<>();
                                    if (isImage.equals("1") && (MediaPaths != null) && (!MediaPaths.isEmpty())) {
                                        bean2.setImgtype("1");//大图
                                        String[] imgsmedia = MediaPaths.split(";");
                                        for (int j = 0; j < imgsmedia.length; j++) {
                                            String[] imginfo = imgsmedia[j].split(",");
                                            if (imginfo.length > 0) {
                                                ImgBean imgBean = new ImgBean();
                                                imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" +
                                                                userId + "/" + imginfo[0]
                                                );
                                                if (imginfo.length == 3) {
                                                    imgBean.setImgwidth(imginfo[1]);
                                                    imgBean.setImghigh(imginfo[2]);
                                                }
                                                imgBean.setImginfo(message1);
                                                imgBean.setType("1");
                                                imagebeans.add(imgBean);
                                            }
                                        }
                                    }
                                    //视频
                                    else if (isVedio.equals("1") && (MediaPaths != null) && (!MediaPaths.isEmpty())) {
                                        bean2.setImgtype("2");
                                        ImgBean imgBean = new ImgBean();
                                        imgBean.setThumbPath(Constant.URL_WEB_PATH + "/upload/vedios/" + userId + "/"
                                                        + MediaPaths
                                        );
                                        imgBean.setType("2");//视频
                                        imgBean.setImgurl(Constant.URL_WEB_PATH + "/upload/images/" + userId + "/"
                                                        + thumbPath
                                        );
                                        imgBean.setImginfo(message1);
                                        imagebeans.add(imgBean);
                                    }
                                    //文字
                                    else {
                                        bean2.setImgtype("0");
                                        ImgBean imgBean = new ImgBean();
                                        imgBean.setType("0");
                                        imgBean.setImginfo(message1);
                                        imagebeans.add(imgBean);
                                    }
                                    bean2.setType("1");//type 赞=0,花=1
                                    bean2.setImgs(imagebeans);
                                    UserBean userBean = DataContentUtil.jsonStrToUserBean(userinfo);
                                    bean2.setUserBean(userBean);
                                    beans2.add(bean2);
                                    // As with lovePrise, an empty rosePrise array never calls
                                    // setHuaBeans.
                                    myBean.setHuaBeans(beans2);
                                }
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, myBean);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("----------Exception------------"+e.getMessage());
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取信息条数getMain3Data
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getMain3Data(final String url,
                             final Map<String, String> paramMap,
                             final getHttpDataInterface<Main3Bean> dataInterface) {
        // Reads counters and two user records from the message object. attensionInfo and
        // newAttensionMenInfo are each converted whole with jsonStrToUserBean.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        Main3Bean myBean = new Main3Bean();
                        if (status.equals("success")) {
                            JSONObject jsonObject = new JSONObject(message);
                            // The count is read from the key priseNsum and stored as the bean's
                            // priseNum. All counters stay as text.
                            String priseNum = jsonObject.optString("priseNsum");
                            String attensionInfo = jsonObject.optString("attensionInfo");
                            String newAttensionNum = jsonObject.optString("newAttensionNum");
                            String newAttensionMenInfo = jsonObject.optString("newAttensionMenInfo");
                            myBean.setPriseNum(priseNum);
                            myBean.setNewAttensionNum(newAttensionNum);
                            myBean.setAttensionInfo(DataContentUtil.jsonStrToUserBean(attensionInfo));
                            myBean.setNewAttensionMenInfo(DataContentUtil.jsonStrToUserBean(newAttensionMenInfo));
                            dataInterface.setHttpBackData(R.id.http_ok, myBean);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, jObject.optString("message"));
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("----------Exception------------"+e.getMessage());
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * getCallPriceList 获取分钟的集合
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getCallPriceList(final String url,
                                 final Map<String, String> paramMap,
                                 final getHttpDataInterface<ArrayList<String>> dataInterface) {
        // Returns the message array as a list of strings in server order. getString converts
        // numbers to text, so [1,5,10] arrives as "1", "5", "10". A failing state sends an empty
        // error text.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        ArrayList<String> pricelist = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONArray jsonArray = jObject.getJSONArray("message");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getString throws for a null element, which ends the call as
                                // http_error.
                                String str = jsonArray.getString(i);
                                pricelist.add(str);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, pricelist);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, "");
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 得到任务Task获取用户完成任务的信息agetAllTask
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getAllTask(final String url,
                           final Map<String, String> paramMap,
                           final getHttpDataInterface<ArrayList<GetMeiGui>> dataInterface) {
        // Reads three fixed keys from message, in this order: callTime, yaoqing and register. A
        // success result therefore always has three GetMeiGui entries.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        ArrayList<GetMeiGui> lists = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONObject jsonObject = new JSONObject(message);
                            String[] jsonStr = {jsonObject.optString("callTime"), jsonObject.optString("yaoqing"), jsonObject.optString("register")};
                            for (int i = 0; i < jsonStr.length; i++) {
                                // Each value must itself be a JSON object. A missing key yields
                                // empty text, the constructor throws, and the whole call ends as
                                // http_error.
                                JSONObject mObject = new JSONObject(jsonStr[i]);
                                String id = mObject.optString("id");
                                String userId = mObject.optString("userId");
                                String userName = mObject.optString("userName");
                                String taskType = mObject.optString("taskType");
                                String state = mObject.optString("state");
                                // Constructor arguments go in the order id, userId, userName,
                                // taskType, state, all as text.
                                GetMeiGui getMeiGui = new GetMeiGui(id, userId, userName, taskType, state);
                                lists.add(getMeiGui);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, lists);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, "");
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 亲邪用户提醒getQinXinTiXin
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getQinXinTiXin(final String url,
                               final Map<String, String> paramMap,
                               final getHttpDataInterface<UserBean> dataInterface) {
        // getJSONArray requires memInfo to be an array, else the result is http_error. Only the
        // first member is used: it becomes a UserBean and takes priseNum as its reminder count.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        UserBean bean = new UserBean();
                        if (status.equals("success")) {
                            JSONObject jsonObject = new JSONObject(message);
                            String priseNum = jsonObject.optString("priseNum");
                            JSONArray jsonArray = jsonObject.getJSONArray("memInfo");
                            // An empty memInfo is still reported as http_ok, but with a null
                            // payload instead of a user.
                            if (jsonArray.length() > 0) {
                                bean = DataContentUtil.jsonStrToUserBean(jsonArray.getString(0));
                                bean.setQinxintixinNum(priseNum);
                                dataInterface.setHttpBackData(R.id.http_ok, bean);
                            } else {
                                dataInterface.setHttpBackData(R.id.http_ok, null);
                            }

                        } else {
                            // A failing state sends an empty error text, not the server's message.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, "");
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取订单列表getDingDanList
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getDingDanList(final String url,
                               final Map<String, String> paramMap,
                               final getHttpDataInterface<ArrayList<DingDanBean>> dataInterface) {
        // Turns each order object into a DingDanBean. useWay becomes the content and createTime
        // becomes the formatted time; state, num and orderNum are copied as text.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        ArrayList<DingDanBean> beans = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONArray jsonArray = new JSONArray(message);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DingDanBean danBean = new DingDanBean();
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String isConsume = jsonObject.optString("isConsume");
                                String useWay = jsonObject.optString("useWay");
                                String num = jsonObject.optString("num");
                                String createTime = jsonObject.optString("createTime");
                                String isCash = jsonObject.optString("isCash");
                                String state = jsonObject.optString("state");
                                String orderNum = jsonObject.optString("orderNum");
                                // Type derivation from isConsume and isCash: 0 and 0 gives "1", 1
                                // and 0 gives "2", 1 and 1 gives "3". Example: isConsume "0" with
                                // isCash "1", or either key missing, matches no case and keeps the
                                // default "1".
                                String type = "1";
                                if (isConsume.equals("0") && isCash.equals("0"))
                                    type = "1";//充值信息
                                else if (isConsume.equals("1") && isCash.equals("0"))
                                    type = "2";//消费
                                else if (isConsume.equals("1") && isCash.equals("1"))
                                    type = "3";//提现
                                danBean.setType(type);
                                danBean.setContent(useWay);
                                danBean.setOrderNum(orderNum);
                                danBean.setTime(DateUtil.longToString(createTime));
                                danBean.setState(state);
                                danBean.setNum(num);
                                beans.add(danBean);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, beans);
                        } else {
                            // A failing state passes the message text as the error string.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 反馈
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getFanKui(final String url,
                          final Map<String, String> paramMap,
                          final getHttpDataInterface<String> dataInterface) {
        // The only method in the class that calls post instead of get. Its reply is handled like
        // getTeamSendMsg, returning the message text on success.
        NetworkService.getNetworkService().post(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, message);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取用户的信息
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getGetInfoFromClientNum(final String url,
                                        final Map<String, String> paramMap,
                                        final getHttpDataInterface<UserBean> dataInterface) {
        // Decodes exactly like getUserInfo; only the url and parameters differ, and both come from
        // the caller.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            UserBean userBean = DataContentUtil.jsonStrToUserBean(message);
                            dataInterface.setHttpBackData(R.id.http_ok, userBean);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 消息发送
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getTeamSendMsg(final String url,
                               final Map<String, String> paramMap,
                               final getHttpDataInterface<String> dataInterface) {
        // Returns the message text on success and the same text as an error string otherwise.
        // Blank and error paths pass null.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        if (status.equals("success")) {
                            dataInterface.setHttpBackData(R.id.http_ok, message);
                        } else {
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }

    /**
     * 获取亲邪团队聊天信息
     *
     * @param url
     * @param paramMap
     * @param dataInterface
     */
    public void getQinXinTeam(final String url,
                              final Map<String, String> paramMap,
                              final getHttpDataInterface<ArrayList<QinXinTeamBean>> dataInterface) {
        // Each element of the message array becomes a QinXinTeamBean with its id, content from
        // message, and the raw createtime text.
        NetworkService.getNetworkService().get(url, paramMap, new IJsonParser() {
            @Override
            public void parse(String result) {
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject jObject = new JSONObject(result);
                        String status = jObject.optString("state");
                        String message = jObject.optString("message");
                        ArrayList<QinXinTeamBean> beans = new ArrayList<>();
                        if (status.equals("success")) {
                            JSONArray jsonArray = new JSONArray(message);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                QinXinTeamBean teamBean = new QinXinTeamBean();
                                teamBean.setId(jsonArray.optJSONObject(i).optString("id"));
                                // type "2" maps to right, and any other value, including a missing
                                // one, maps to left. optJSONObject(i) is called again for each
                                // field, so a non-object element throws on the first read and ends
                                // the call as http_error.
                                if (jsonArray.optJSONObject(i).optString("type").equals("2")) {//右
                                    teamBean.setType("right");
                                } else {
                                    teamBean.setType("left");//左
                                }
                                teamBean.setContent(jsonArray.optJSONObject(i).optString("message"));
                                teamBean.setTime(jsonArray.optJSONObject(i).optString("createtime"));
                                beans.add(teamBean);
                            }
                            dataInterface.setHttpBackData(R.id.http_ok, beans);
                        } else {
                            // A failing state forwards the message text as error text under
                            // http_oknodata.
                            dataInterface.setHttpErrorBackString(R.id.http_oknodata, message);
                        }
                    } else {
                        dataInterface.setHttpBackData(R.id.http_nodata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }

            @Override
            public void onError(int type, String msg) {
                if (type == 1) {
                    dataInterface.setHttpBackData(R.id.http_net, null);
                } else {
                    dataInterface.setHttpBackData(R.id.http_error, null);
                }
            }
        });
    }
}
