/*
 * Stand-in for the app's backend (www.api.example) and the weather service: an in-memory HTTP
 * server on 127.0.0.1 that does the real work of the routes the app calls (users and SMS codes,
 * cars, service points, addresses, items, time slots, orders, balance, payments, packages,
 * judgements, content, weather forecasts), with its catalogue read from stubserver/seed.json.
 * Each instance keeps its own state, so a test can start a fresh one.
 *
 *   StubServer server = StubServer.start(0);   // 0 = a free port
 *   server.url();                               // "http://127.0.0.1:PORT"
 *   server.stop();
 *
 * Run alone (the README's start command): java ... com.solnenor.hylobatidae.stubserver.StubServer [port]
 */
package com.solnenor.hylobatidae.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** One backend route: reads the request, answers a reply or throws {@link ApiError}. */
    interface Route {
        StubReply handle(StubRequest request);
    }

    final StubState state = new StubState();
    final SeedData seed;
    final UserRoutes users;
    final CarRoutes cars;
    final PointRoutes points;
    final OrderRoutes orders;
    final PayRoutes pay;
    final PackageRoutes packages;
    final ContentRoutes content;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private volatile boolean verbose;
    private volatile long clockOffset;

    private StubServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort();
        this.seed = SeedData.load(url);
        this.users = new UserRoutes(this);
        this.cars = new CarRoutes(this);
        this.points = new PointRoutes(this);
        this.orders = new OrderRoutes(this);
        this.pay = new PayRoutes(this);
        this.packages = new PackageRoutes(this);
        this.content = new ContentRoutes(this);
        users.register(routes);
        cars.register(routes);
        points.register(routes);
        orders.register(routes);
        pay.register(routes);
        packages.register(routes);
        content.register(routes);
    }

    /** Starts a fresh server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "stub-server-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
            http.setExecutor(executor);
            final StubServer stub = new StubServer(http, executor);
            http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    stub.serve(exchange);
                }
            });
            http.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Prints each request and answer to stdout. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Starts on the given port (default 8080) and serves until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        final StubServer stub = start(port);
        stub.setVerbose(true);
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                stub.stop();
                stopped.countDown();
            }
        });
        System.out.println("backend stand-in listening on " + stub.url());
        stopped.await();
    }

    // ---------------------------------------------------------------- helpers for tests

    /** The last SMS code sent to this phone by any of the three SMS routes, or null. */
    public synchronized String lastSmsCode(String phone) {
        StubState.Verify last = null;
        for (StubState.Verify verify : state.verifies.values()) {
            if (verify.phone.equals(phone)) {
                last = verify;
            }
        }
        return last == null ? null : last.code;
    }

    /** Registers a phone user (usertype 0) with this password, as the register screen would; returns its uuid. */
    public synchronized String createUser(String phone, String password) {
        return users.createPhoneUser(phone, md5(password), "", "用户" + tail(phone), "").uuid;
    }

    /** The UserInfo JSON a login answers for this user (with the stored password MD5). */
    public synchronized String userInfoJson(String uuid) {
        return StubReply.GSON.toJson(users.userInfo(users.require(uuid)));
    }

    /** Sets the user's prepaid and given balance (yuan). */
    public synchronized void setBalance(String uuid, double prepaid, double giving) {
        StubState.User user = users.require(uuid);
        user.prepaid = J.money(prepaid);
        user.giving = J.money(giving);
    }

    public synchronized double balance(String uuid) {
        return users.require(uuid).balance();
    }

    /** Adds a car of a seed model id (e.g. 10111) to the user's garage; returns its usercarId. */
    public synchronized int addCar(String uuid, int modelId, String color, String licence, int seats) {
        return cars.addCar(users.require(uuid), modelId, color, licence, seats).id;
    }

    /** Adds an address served by a seed point (e.g. "sp-sh-01") at the point's position; returns its id. */
    public synchronized int addAddress(String uuid, String serviceUuid, String address, String contact, String phone) {
        return points.addAddressAtPoint(users.require(uuid), serviceUuid, address, contact, phone).id;
    }

    /** The user's addresses as the address list answers them (a JSON array of UserAddress). */
    public synchronized String userAddressesJson(String uuid) {
        StubState.User user = users.require(uuid);
        List<Object> list = new ArrayList<>();
        for (StubState.Address address : state.addresses.values()) {
            if (address.userUuid.equals(user.uuid)) {
                list.add(points.addressJson(address, 1));
            }
        }
        return StubReply.GSON.toJson(list);
    }

    /** Places an order in the first slot still free and not yet started; returns the order number. */
    public synchronized String placeOrder(String uuid, int serverItemId, int addressId, int carId) {
        return orders.placeInFirstFreeSlot(users.require(uuid), serverItemId, addressId, carId).orderNum;
    }

    /** The state of an order (1 unpaid … 15 service finished), or -1 when unknown. */
    public synchronized int orderState(String orderNum) {
        StubState.Order order = state.orders.get(orderNum);
        if (order == null) {
            return -1;
        }
        orders.expireUnpaid();
        return order.state;
    }

    /** Order numbers of a user, newest first. */
    public synchronized List<String> orderNumbers(String uuid) {
        List<String> list = new ArrayList<>();
        for (StubState.Order order : orders.ordersOf(uuid)) {
            list.add(order.orderNum);
        }
        return list;
    }

    /** The technician's side of an order: moves it to any state (12 accepted, 13 started, 14 checked, 15 done, 5 refunded, …). */
    public synchronized void setOrderState(String orderNum, int newState) {
        orders.forceState(orders.require(orderNum), newState);
    }

    /** The latest WeChat/Alipay payment number (cbyOrderNum) the user asked for, or null. */
    public synchronized String lastPaymentNumber(String uuid) {
        String last = null;
        for (StubState.Payment payment : state.payments.values()) {
            if (payment.userUuid.equals(uuid)) {
                last = payment.cbyOrderNum;
            }
        }
        return last;
    }

    /**
     * As the payment service would once the user paid in its app: true makes WeChat/Alipay payments
     * asked for from now on complete at once (their notice arrives with the request); false (the
     * default) leaves them pending. A test sets it together with the
     * pay SDK stand-ins' setAnswerPaid(true).
     */
    public synchronized void setPaymentsCompleteAtOnce(boolean atOnce) {
        pay.completeAtOnce = atOnce;
    }

    /** Gives the user a bought package (state 1) of a seed package id; returns its userPackagesId. */
    public synchronized String grantPackage(String uuid, int packagesId, String plate, int seats) {
        StubState.User user = users.require(uuid);
        return packages.grant(user, packages.require(packagesId), plate, seats, 0).id;
    }

    /** Uses left of a bought package for a service item (-1 unlimited), or null when it has none. */
    public synchronized Integer packageSurplus(String userPackagesId, int serverId) {
        StubState.UserPackage bought = state.userPackages.get(userPackagesId);
        return bought == null ? null : bought.surplus.get(serverId);
    }

    /** Sets the uses left of a bought package for one of its service items (0 on every item: used up). */
    public synchronized void setPackageUsesLeft(String userPackagesId, int serverId, int left) {
        StubState.UserPackage bought = state.userPackages.get(userPackagesId);
        if (bought == null || !bought.surplus.containsKey(serverId)) {
            throw new IllegalArgumentException("no service " + serverId + " in package " + userPackagesId);
        }
        bought.surplus.put(serverId, left);
    }

    /** Moves the server's clock on, e.g. past an unpaid order's slot (it then expires) or a package's validity. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** The usercarIds in the user's garage, oldest first. */
    public synchronized List<Integer> carIds(String uuid) {
        List<Integer> ids = new ArrayList<>();
        for (StubState.Car car : state.cars.values()) {
            if (car.userUuid.equals(uuid)) {
                ids.add(car.id);
            }
        }
        return ids;
    }

    /** How many car feedbacks were sent. */
    public synchronized int feedbackCount() {
        return state.feedbacks.size();
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange exchange) throws IOException {
        StubReply reply;
        String label = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            StubRequest request = StubRequest.read(exchange);
            label = request.method + " " + request.path + " " + request.params();
            reply = dispatch(request);
        } catch (RuntimeException e) {
            reply = StubReply.fail(500, "服务器错误");
            if (verbose) {
                e.printStackTrace();
            }
        }
        if (verbose) {
            String text = reply.contentType.startsWith("application/json") ? reply.bodyText() : reply.contentType;
            System.out.println(label + " -> " + reply.httpStatus + " " + (text.length() > 400 ? text.substring(0, 400) + "…" : text));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.httpStatus, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(reply.body);
        } finally {
            out.close();
        }
    }

    private StubReply dispatch(StubRequest request) {
        Route route = routes.get(request.path);
        if (route == null) {
            if (request.path.startsWith("/files/")) {
                route = content.fileRoute();
            }
        }
        if (route == null) {
            return StubReply.notFound(request.path);
        }
        synchronized (this) {
            try {
                return route.handle(request);
            } catch (ApiError e) {
                return StubReply.fail(e.state, e.getMessage());
            }
        }
    }

    // ---------------------------------------------------------------- shared by the routes

    /** The server's time: the JVM's clock moved on by {@link #advanceClock}. */
    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String tail(String phone) {
        return phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
    }
}
