/*
 * Provides a key-value cache that sends every operation to Redis when a RedisTemplate bean is
 * present and otherwise keeps entries in a concurrent in-process map. Each public method calls
 * useRedis and takes one path per call, so both backends offer the same get, set, expire and TTL
 * behaviour. Local entries hold an absolute deadline in epoch milliseconds, with Long.MAX_VALUE
 * meaning no expiry. Expired local entries are dropped only when entry reads them.
 */
package cn.welmevia.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 缓存服务实现类
 * 
 * @description: 配置了Redis时使用Redis缓存，否则使用本地内存缓存
 */
@Service
public class CacheServiceImpl implements ICacheService {

    /**
     * Optional injection leaves this null when no RedisTemplate bean exists, and that null is what
     * switches the class into local mode.
     */
    @Autowired(required = false)
    private RedisTemplate<Object, Object> redisTemplate;

    private final ConcurrentHashMap<String, Entry> localCache = new ConcurrentHashMap<>();

    private record Entry(Object value, long expireAt) {
    }

    /**
     * Returns the live entry or null; computeIfPresent removes the mapping when the function
     * yields null, so an expired entry is deleted atomically by the read that finds it.
     */
    private Entry entry(String key) {
        return localCache.computeIfPresent(key, (k, e) -> e.expireAt() > System.currentTimeMillis() ? e : null);
    }

    @Override
    public Object get(String key) {
        if (useRedis()) {
            return redisTemplate.opsForValue().get(key);
        }
        Entry entry = entry(key);
        return entry == null ? null : entry.value();
    }

    @Override
    public Object get(String key, Function<String, Object> loader) {
        Object value = get(key);
        // A null from the loader is returned but not stored, so the next call runs the loader
        // again.
        if (value == null && (value = loader.apply(key)) != null) {
            set(key, value);
        }
        return value;
    }

    @Override
    public void set(String key, Object value) {
        if (useRedis()) {
            redisTemplate.opsForValue().set(key, value);
        } else {
            localCache.put(key, new Entry(value, Long.MAX_VALUE));
        }
    }

    @Override
    public void set(String key, Object value, long expireSeconds) {
        set(key, value, expireSeconds, TimeUnit.SECONDS);
    }

    @Override
    public void set(String key, Object value, long timeout, TimeUnit unit) {
        if (useRedis()) {
            redisTemplate.opsForValue().set(key, value, timeout, unit);
        } else {
            // The deadline is absolute: a timeout of 10 seconds set at time T gives expireAt T +
            // 10000.
            localCache.put(key, new Entry(value, System.currentTimeMillis() + unit.toMillis(timeout)));
        }
    }

    @Override
    public void remove(String key) {
        if (useRedis()) {
            redisTemplate.delete(key);
        } else {
            localCache.remove(key);
        }
    }

    @Override
    public boolean expire(String key, long expireSeconds) {
        return expire(key, expireSeconds, TimeUnit.SECONDS);
    }

    @Override
    public boolean expire(String key, long timeout, TimeUnit unit) {
        if (useRedis()) {
            return redisTemplate.expire(key, timeout, unit);
        }
        // Locally the TTL is reset by storing the same value again with a new deadline, and a
        // missing or already expired key yields false.
        Entry entry = entry(key);
        if (entry != null) {
            set(key, entry.value(), timeout, unit);
        }
        return entry != null;
    }

    @Override
    public boolean exists(String key) {
        return useRedis() ? redisTemplate.hasKey(key) : entry(key) != null;
    }

    @Override
    public long getExpire(String key) {
        if (useRedis()) {
            return redisTemplate.getExpire(key);
        }
        Entry entry = entry(key);
        // Follows the Redis TTL convention of -2 for a missing key and -1 for no expiry; remaining
        // time is rounded to the nearest second, so 9600 ms left gives (9600 + 500) / 1000 = 10.
        return entry == null ? -2 : entry.expireAt() == Long.MAX_VALUE ? -1
                : (entry.expireAt() - System.currentTimeMillis() + 500) / 1000;
    }

    @Override
    public void clear() {
        if (useRedis()) {
            redisTemplate.execute((RedisCallback<Object>) connection -> {
                // Flushes the whole current Redis database, not only keys written through this
                // class.
                connection.serverCommands().flushDb();
                return null;
            });
        } else {
            localCache.clear();
        }
    }

    @Override
    public boolean useRedis() {
        return redisTemplate != null;
    }
}
