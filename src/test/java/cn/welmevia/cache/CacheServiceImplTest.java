/*
 * Boots the cache as a Spring application and runs one shared scenario against each backend. The
 * scenario first asserts which backend was chosen, then checks set, get, TTL reporting, loading,
 * expiry, removal and clearing.
 */
package cn.welmevia.cache;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * 缓存服务测试
 * 
 * @description: 像应用一样启动模块，本地与Redis模式同样检查
 */
@EnableAutoConfiguration
class CacheServiceImplTest {

    @Test
    void local() throws Exception {
        // Excluding Redis auto-configuration leaves no RedisTemplate bean, so the service falls
        // back to the local map.
        check(false, "--spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration");
    }

    @Test
    void redis() throws Exception {
        // Needs a Redis server that the auto-configuration can connect to.
        check(true);
    }

    private void check(boolean redis, String... args) throws Exception {
        ICacheService cache = SpringApplication.run(CacheServiceImplTest.class, args).getBean(ICacheService.class);
        assertEquals(redis, cache.useRedis());
        cache.set("a", "1");
        assertEquals("1", cache.get("a"));
        assertEquals(-1, cache.getExpire("a"));
        assertEquals(-2, cache.getExpire("none"));
        cache.set("b", "2", 10);
        // Local mode reports 10 rather than 9 because getExpire rounds away the few milliseconds
        // already spent.
        assertEquals(10, cache.getExpire("b"));
        assertEquals("3", cache.get("c", key -> "3"));
        assertTrue(cache.expire("c", 1));
        assertFalse(cache.expire("none", 1));
        // Waits past the one-second deadline given to c, so exists then sees it expired.
        Thread.sleep(1100);
        assertFalse(cache.exists("c"));
        cache.remove("a");
        assertNull(cache.get("a"));
        cache.clear();
        assertFalse(cache.exists("b"));
    }
}
