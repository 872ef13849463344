// A small working stand-in of the app's own backend for tests and local runs:
// its state records, read from seed.json and then kept in memory by ApiStubServer.
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Seed {
    public List<Member> members = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public Home home;
    public List<Course> courses = new ArrayList<>();
    public List<Area> areas = new ArrayList<>();
    public List<Lesson> lessons = new ArrayList<>();
    public List<Booking> bookings = new ArrayList<>();
    public List<Waiting> waiting = new ArrayList<>();

    public static class Member {
        public String customer_id, telephone, password, firstname, email, customer_group_id, customer_number, expiry_date;
        public String token;
        public Set<String> wishlist = new LinkedHashSet<>();
        public List<CartLine> cart = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
    }

    public static class CartLine {
        public String key, product_id;
        public int quantity;
        public List<Option> option = new ArrayList<>();
    }

    public static class Option {
        public String name, value;
    }

    public static class Message {
        public String title, content, push_date;
    }

    public static class Category {
        public String category_id, name;
        public List<Category> sub;
    }

    public static class Product {
        public String product_id, name, model;
        public double price;
        public Double special;
        public int minimum = 1, inventory;
        public List<String> categories = new ArrayList<>();
    }

    public static class Banner {
        public String title, image, url;
        public List<String> products = new ArrayList<>();
    }

    public static class Home {
        public String news_title, news_more;
        public List<String> news = new ArrayList<>();
        public List<NewsItem> messages = new ArrayList<>();
        public List<Banner> materials = new ArrayList<>();
    }

    public static class NewsItem {
        public String name, thumb, href;
    }

    public static class Course {
        public String product_id, name, image;
    }

    public static class Area {
        public String area_id, name;
    }

    /** The lesson starts days_ahead of the server's start day at time (HH:mm). */
    public static class Lesson {
        public String id, product_id, area_id, lesson_name, tutor_name, time;
        public int days_ahead, minutes, capacity, taken;
        public transient LocalDateTime start;
    }

    public static class Booking {
        public String appointment_id, lesson_id, customer_id;
        public boolean cancelled;
    }

    /** status: "4" waiting, "1" moved onto the lesson when a place came free, "9" cancelled. */
    public static class Waiting {
        public String waiting_id, lesson_id, customer_id, status;
    }
}
