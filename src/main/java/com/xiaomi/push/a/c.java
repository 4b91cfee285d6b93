/*
 * Keeps the b it was built with and, in b(), calls that owner's b() only when b.e is non-empty and
 * both a.a checks return false.
 */
package com.xiaomi.push.a;

class c extends com.xiaomi.channel.commonutils.b.c.b {

    final b owner;

    c(b owner) {
        this.owner = owner;
    }

    @Override
    public void b() {
        if (b.e.isEmpty() || com.xiaomi.channel.commonutils.a.a.a() || com.xiaomi.channel.commonutils.a.a.b()) {
            return;
        }
        this.owner.b();
    }
}
